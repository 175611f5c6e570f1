/*
 * Forwards a tap on a marker's info window to the activity's detail popup, passing along the name,
 * phone and address bundle captured from that marker.
 */
package com.lornelia.lezhi.map;

import android.os.Bundle;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final AroundEducationActivity activity;
    final Bundle extraInfo;

    InfoWindowClickListener(AroundEducationActivity activity, Bundle extraInfo) {
        this.activity = activity;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onInfoWindowClick() {
        activity.showDetail(extraInfo);
    }
}
