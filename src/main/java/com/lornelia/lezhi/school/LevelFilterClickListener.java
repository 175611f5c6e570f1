/*
 * Handles a pick in the level popup. It shows the picked name and closes the popup. When the level
 * id differs from levelId, it switches the activity to that level, rebuilds the class names,
 * clears the class filter and requests page 1 of the list.
 */
package com.lornelia.lezhi.school;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;
import com.lornelia.lezhi.data.AppGlobals;

class LevelFilterClickListener implements AdapterView.OnItemClickListener {
    final SchoolActivity activity;

    LevelFilterClickListener(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 更新顶部标签
        activity.levelFilterText.setText(activity.levelNames.get(position));
        activity.levelPopup.dismiss();

        // levelNames has no "all" entry, so the row index is used on levels as it is.
        int newLevelId = activity.levels.get(position).id;

        // 更新查询条件
        if (newLevelId != activity.levelId) {
            activity.levelId = newLevelId;
            activity.pageIndex = 1;
            // classNames is rebuilt so that index 0 stays the "all" entry and the new level's
            // classes follow it. ClassFilterClickListener's position - 1 lookup depends on this
            // order.
            activity.classNames.clear();
            activity.classNames.add("所有课程");
            for (JiaJiaoFilterClassBean classBean : activity.levels.get(position).list) {
                activity.classNames.add(classBean.name);
            }
            // The class filter goes back to "all" (id 0), because the old class id belongs to the
            // previous level.
            activity.classId = 0;
            activity.classFilterText.setText(activity.classNames.get(0));

            activity.showLoading();
            AppGlobals.requestApi.getSchoolList(activity.mechanismId, activity.cityName, activity.pageIndex, activity.levelId, activity.classId);
        }
    }
}
