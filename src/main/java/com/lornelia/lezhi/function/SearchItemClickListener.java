/*
 * Handles taps on the search list like city taps: the position indexes cityNames, and
 * showingProvinces is forced true so handleBack finishes with the result.
 */
package com.lornelia.lezhi.function;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CityChooseActivity activity;

    SearchItemClickListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showingProvinces = true;
        activity.selectedCity = activity.cityNames.get(position);
        activity.handleBack();
    }
}
