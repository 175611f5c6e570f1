// Stand-in for the Baidu SDK class InfoWindow: keeps its view descriptor, position, y offset and click listener; BaiduMap calls the listener when a tap hits it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * On screen the window's bottom centre sits at its position's screen point, moved down by the y
 * offset in pixels (a negative offset moves it up).
 */
public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor descriptor;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset,
            OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
