// Stand-in for the Baidu SDK class Projection: maps screen points to LatLng and back, linearly around the map's target at a scale taken from the zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * The target sits at the view's centre. One pixel spans 360 / (256 * 2^zoom) degrees of longitude
 * and that times cos(target latitude) degrees of latitude, so a pixel covers the same metres both
 * ways (about 1.8 m at zoom 16 in Beijing).
 */
public class Projection {
    private final LatLng target;
    private final double degreesPerPixel;
    private final double latitudeFactor;
    private final double centreX;
    private final double centreY;

    Projection(MapStatus status, int width, int height) {
        this.target = status.target;
        this.degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        this.latitudeFactor = Math.cos(Math.toRadians(target.latitude));
        this.centreX = width / 2.0;
        this.centreY = height / 2.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double longitude = target.longitude + (point.x - centreX) * degreesPerPixel;
        double latitude = target.latitude - (point.y - centreY) * degreesPerPixel * latitudeFactor;
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = centreX + (latLng.longitude - target.longitude) / degreesPerPixel;
        double y = centreY - (latLng.latitude - target.latitude) / (degreesPerPixel * latitudeFactor);
        return new Point((int) Math.round(x), (int) Math.round(y));
    }
}
