// Stand-in for the Baidu SDK class MapStatusUpdateFactory: wraps a MapStatus into a MapStatusUpdate.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
