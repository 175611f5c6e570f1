// Stand-in for the Baidu SDK class BDLocation: one location fix (latitude, longitude, radius, city) as read from stubs/baidu/location.properties.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;

    public BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The city name with its 市 suffix, e.g. 北京市; null when the setting has no city. */
    public String getCity() {
        return city;
    }
}
