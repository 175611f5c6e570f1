/*
 * Opens SchoolActivity with a slide-in transition for any row of the home class list; position and
 * id are not passed, so every row leads to the same screen.
 */
package com.lornelia.lezhi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.school.SchoolActivity;

class SchoolItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	SchoolItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.context.startActivity(new Intent(activity.context, SchoolActivity.class));
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
