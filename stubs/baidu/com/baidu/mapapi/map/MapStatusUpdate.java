// Stand-in for the Baidu SDK class MapStatusUpdate: carries the MapStatus a BaiduMap is to move to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
