/*
 * Opens the detail screen for a tapped row and passes that row's bean id as a string under "id",
 * the extra that JiaJiaoDetailActivity reads.
 */
package com.lornelia.lezhi.jiajiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final JiaJiaoActivity activity;
	
	ListItemClickListener(JiaJiaoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		Intent intent = new Intent(activity.context, JiaJiaoDetailActivity.class);
		// position 0 is the list's refresh header
		intent.putExtra("id", ""+ activity.items.get(pos - 1).id);
		activity.startActivity(intent);
		activity.enterFromRight();
	}
}
