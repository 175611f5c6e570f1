/*
 * Runs on the main thread, where CityChooseActivity created it. On the arg1 101 message from
 * loadData it builds SeriesCityAdapter from items and attaches it to the province list; other
 * messages are ignored.
 */
package com.lornelia.lezhi.function;

import android.os.Handler;
import android.os.Message;

import com.lornelia.lezhi.adapter.SeriesCityAdapter;

class CityChooseHandler extends Handler {
    final CityChooseActivity activity;

    CityChooseHandler(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 101:
                activity.provinceAdapter = new SeriesCityAdapter(activity.context, activity.items);
                activity.provinceList.setAdapter(activity.provinceAdapter);
                break;
            default:
                break;
        }
    }
}
