/*
 * Handles a pick in the mechanism popup. It shows the picked name and closes the popup. When the
 * mapped mechanism id differs from mechanismId, it stores the id, rewinds to page 1 and requests
 * the list with the activity's other filter values.
 */
package com.lornelia.lezhi.school;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.data.AppGlobals;

class MechanismFilterClickListener implements AdapterView.OnItemClickListener {
    final SchoolActivity activity;

    MechanismFilterClickListener(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 更新顶部标签
        activity.mechanismFilterText.setText(activity.mechanismNames.get(position));
        activity.mechanismPopup.dismiss();

        // 更新查询条件
        int newId = position == 0 ? 0 : activity.filterBean.mechanismlist.get(position-1).id;
        if (newId != activity.mechanismId) {
            activity.mechanismId = newId;
            activity.pageIndex = 1;
            activity.showLoading();
            AppGlobals.requestApi.getSchoolList(activity.mechanismId, activity.cityName, activity.pageIndex, activity.levelId, activity.classId);
        }
    }
}
