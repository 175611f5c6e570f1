package com.lornelia.lezhi.art;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;

class LevelClickListener implements AdapterView.OnItemClickListener {

	final ArtFilterActivity	that;

	LevelClickListener(ArtFilterActivity artFilterActivity) {
		that = artFilterActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		that.levelAdapter.setSelectedPosition(position);
		that.levelAdapter.notifyDataSetChanged();
		that.classNames.clear();
		
		for (JiaJiaoFilterClassBean bean : that.levels.get(position).list) {
			that.classNames.add(bean.name);
		}
		that.classAdapter.notifyDataSetChanged();
		
		that.selectedLevel = position;
	}
}
