package com.lornelia.lezhi.art;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.jiajiao.JiaJiaoActivity;

class ClassClickListener implements AdapterView.OnItemClickListener {

	final ArtFilterActivity	that;

	ClassClickListener(ArtFilterActivity artFilterActivity) {
		that = artFilterActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent i = new Intent(that.context, JiaJiaoActivity.class);
		i.putExtra("id", "" + that.levels.get(that.selectedLevel).list.get(position).id);
		i.putExtra("grade", that.levels.get(that.selectedLevel).name);
		i.putExtra("subject", that.levels.get(that.selectedLevel).list.get(position).name);
		that.startActivity(i);
		that.enterFromRight();
	}
}
