// Stand-in for the Baidu SDK class PoiInfo: one place found by PoiSearch (name, phones, address, location).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    /** One or more comma-separated numbers, or "" when the place has none. */
    public String phoneNum;
    public String address;
    public LatLng location;
}
