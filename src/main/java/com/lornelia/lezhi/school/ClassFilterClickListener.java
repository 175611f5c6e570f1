/*
 * Handles a pick in the class popup. It shows the picked name, closes the popup and turns the row
 * into a class id. Only when that id differs from classId does it store the id, rewind to page 1
 * and request the list with the activity's other filter values. The mapping reads levelId and
 * levels, so it relies on the level reply having filled them.
 */
package com.lornelia.lezhi.school;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;
import com.lornelia.lezhi.data.AppGlobals;

class ClassFilterClickListener implements AdapterView.OnItemClickListener {
    final SchoolActivity activity;

    ClassFilterClickListener(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 修改顶部标签
        activity.classFilterText.setText(activity.classNames.get(position));
        activity.classPopup.dismiss();

        int newClassId = 0;
        if (position != 0) {
            for (JiaJiaoFilterLevelBean level : activity.levels) {
                if (level.id == activity.levelId) {
                    // Row 0 is the "all" entry (id 0), so row 3 maps to index 2 of the current
                    // level's class list. If no level matches levelId, the id stays 0.
                    newClassId = level.list.get(position-1).id;
                    break;
                }
            }
        }

        // 更新查询条件
        if (newClassId != activity.classId) {
            activity.classId = newClassId;
            activity.pageIndex = 1;

            activity.showLoading();
            AppGlobals.requestApi.getSchoolList(activity.mechanismId, activity.cityName, activity.pageIndex, activity.levelId, activity.classId);
        }
    }
}
