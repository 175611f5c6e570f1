/*
 * Opens JiaJiaoActivity for a tapped class, sending its id, its level's name as grade and its own
 * name as subject.
 */
package com.lornelia.lezhi.jiajiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JiaJiaoClassClickListener implements AdapterView.OnItemClickListener {

    final JiaJiaoFilterActivity activity;

    JiaJiaoClassClickListener(JiaJiaoFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long arg3) {
        Intent intent = new Intent(activity.context, JiaJiaoActivity.class);
        // position indexes the class list of the level in selectedLevel, so that field must match
        // the level being shown; the id becomes a String through concatenation.
        intent.putExtra("id", activity.levels.get(activity.selectedLevel).list.get(position).id + "");
        intent.putExtra("grade", activity.levels.get(activity.selectedLevel).name);
        intent.putExtra("subject", activity.levels.get(activity.selectedLevel).list.get(position).name);
        activity.startActivity(intent);
        activity.enterFromRight();
    }

}
