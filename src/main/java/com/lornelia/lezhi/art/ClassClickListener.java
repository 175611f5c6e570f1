/*
 * Opens JiaJiaoActivity for a tapped class, passing its id as a string along with the selected
 * level and class names. The row position indexes the selected level's list because classNames was
 * built from that list in the same order.
 */
package com.lornelia.lezhi.art;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.jiajiao.JiaJiaoActivity;

class ClassClickListener implements AdapterView.OnItemClickListener {

	final ArtFilterActivity	activity;

	ClassClickListener(ArtFilterActivity artFilterActivity) {
		activity = artFilterActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent i = new Intent(activity.context, JiaJiaoActivity.class);
		i.putExtra("id", "" + activity.levels.get(activity.selectedLevel).list.get(position).id);
		i.putExtra("grade", activity.levels.get(activity.selectedLevel).name);
		i.putExtra("subject", activity.levels.get(activity.selectedLevel).list.get(position).name);
		activity.startActivity(i);
		activity.enterFromRight();
	}
}
