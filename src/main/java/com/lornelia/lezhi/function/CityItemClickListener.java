/*
 * Picks a city from a province's city list. The position indexes cityNames, and showingProvinces
 * is forced true so handleBack finishes with the result instead of just returning to the province
 * list.
 */
package com.lornelia.lezhi.function;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityChooseActivity activity;

    CityItemClickListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showingProvinces = true;
        activity.selectedCity = activity.cityNames.get(position);
        activity.handleBack();
    }
}
