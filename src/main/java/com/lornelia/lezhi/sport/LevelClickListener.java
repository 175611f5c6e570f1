/*
 * Handles a tap on the level list: it highlights the tapped level, refills the shared classNames
 * list from that level's classes, and records the level as selectedLevel for ClassClickListener.
 */
package com.lornelia.lezhi.sport;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;

class LevelClickListener implements AdapterView.OnItemClickListener {
    final SportFilterActivity activity;
    LevelClickListener(SportFilterActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.levelAdapter.setSelectedPosition(position);
        activity.levelAdapter.notifyDataSetChanged();
        // classNames is the list that classAdapter displays, so it is cleared and refilled in
        // place and then notified rather than replaced.
        activity.classNames.clear();
        for (JiaJiaoFilterClassBean clazz : activity.levels.get(position).list){
            activity.classNames.add(clazz.name);
        }
        activity.classAdapter.notifyDataSetChanged();
        activity.selectedLevel = position;
    }
}
