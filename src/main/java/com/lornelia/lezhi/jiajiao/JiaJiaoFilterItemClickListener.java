/*
 * When a level is tapped, highlights it, refills the shared class-name list with that level's
 * classes and records it as selectedLevel, which the class click listener reads.
 */
package com.lornelia.lezhi.jiajiao;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;

class JiaJiaoFilterItemClickListener implements AdapterView.OnItemClickListener {

    final JiaJiaoFilterActivity activity;

    JiaJiaoFilterItemClickListener(JiaJiaoFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        activity.levelAdapter.setSelectedPosition(position);
        activity.levelAdapter.notifyDataSetChanged();
        activity.classNames.clear();
        // Names are copied in the level's own order, so a row position in the class list equals
        // the index into that level's list.
        for (JiaJiaoFilterClassBean bean : activity.levels.get(position).list)
            activity.classNames.add(bean.name);
        activity.classAdapter.notifyDataSetChanged();
        activity.selectedLevel = position;
    }

}
