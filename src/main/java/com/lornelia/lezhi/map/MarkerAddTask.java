/*
 * Turns the activity's current search results into map markers on a separate thread, storing each
 * place's name, phone and address in the marker's extras for later taps.
 */
package com.lornelia.lezhi.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lornelia.lezhi.R;

class MarkerAddTask implements Runnable {
    final AroundEducationActivity activity;

    MarkerAddTask(AroundEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One icon descriptor is built once and shared by all markers in this pass.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_near_by);

        // Each marker's bundle uses the keys that onMarkerClick and showDetail read back.
        for (int i=0; i<activity.poiList.size(); i++) {
            PoiInfo poiInfo = activity.poiList.get(i);
            Bundle marker = new Bundle();
            marker.putString("name", poiInfo.name);
            marker.putString("phone", poiInfo.phoneNum);
            marker.putString("address", poiInfo.address);
            activity.baiduMap.hideInfoWindow();
            LatLng poiLoc = new LatLng(poiInfo.location.latitude, poiInfo.location.longitude);

            OverlayOptions option = new MarkerOptions().position(poiLoc).icon(bitmap).extraInfo(marker);
            activity.baiduMap.addOverlay(option);
        }
    }
}
