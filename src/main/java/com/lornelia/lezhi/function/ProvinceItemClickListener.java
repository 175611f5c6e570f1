/*
 * Handles taps on the first list. The position indexes activity.items, the list the province
 * adapter was built from. Province rows open their cities through loadCitiesOf. Other rows are
 * picked directly, with showingProvinces set true so handleBack finishes with the result.
 */
package com.lornelia.lezhi.function;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.CityListItem;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final CityChooseActivity activity;

    ProvinceItemClickListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityListItem oi = activity.items.get(position);
        if (oi.mSeries.equals("省份")) {
            activity.loadCitiesOf(oi.mName);
        } else {
            activity.selectedCity = oi.mName;
            activity.showingProvinces = true;
            activity.handleBack();
        }
    }
}
