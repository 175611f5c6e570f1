/*
 * Shows the about screen from activity_about and closes it when its back view is tapped, through
 * AboutClickListener calling finishToRight.
 */
package com.lornelia.lezhi.function;

import android.os.Bundle;
import android.view.View;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;

public class AboutActivity extends BaseActivity{
	View backView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		backView=findViewById(R.id.view_back_about);
		backView.setOnClickListener(new AboutClickListener(this));
	}
}
