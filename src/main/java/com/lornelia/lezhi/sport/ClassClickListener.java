/*
 * Handles a tap on the class list of SportFilterActivity by opening JiaJiaoActivity for the tapped
 * class within the currently selected level.
 */
package com.lornelia.lezhi.sport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.jiajiao.JiaJiaoActivity;

class ClassClickListener implements AdapterView.OnItemClickListener {
    final SportFilterActivity activity;
    ClassClickListener(SportFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context,JiaJiaoActivity.class);
        // The position indexes the selected level's class list, which lines up with classNames
        // because both are filled from the same level; the id is passed on as a string.
        intent.putExtra("id",""+activity.levels.get(activity.selectedLevel).list.get(position).id);
        intent.putExtra("grade",activity.levels.get(activity.selectedLevel).name);
        intent.putExtra("subject",activity.levels.get(activity.selectedLevel).list.get(position).name);
        activity.startActivity(intent);
        activity.enterFromRight();
    }
}
