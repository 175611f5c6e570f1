/*
 * Highlights the tapped level, refills the shared classNames list from that level's classes and
 * refreshes the class column. It then stores the position in selectedLevel, which
 * ClassClickListener uses to map a class tap back to its bean.
 */
package com.lornelia.lezhi.art;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;

class LevelClickListener implements AdapterView.OnItemClickListener {

	final ArtFilterActivity	activity;

	LevelClickListener(ArtFilterActivity artFilterActivity) {
		activity = artFilterActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.levelAdapter.setSelectedPosition(position);
		activity.levelAdapter.notifyDataSetChanged();
		activity.classNames.clear();
		
		for (JiaJiaoFilterClassBean bean : activity.levels.get(position).list) {
			activity.classNames.add(bean.name);
		}
		activity.classAdapter.notifyDataSetChanged();
		
		activity.selectedLevel = position;
	}
}
