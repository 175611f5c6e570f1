/*
 * Click handler for the city screen's back view; it defers to handleBack, so it behaves the same
 * as the back key.
 */
package com.lornelia.lezhi.function;

import android.view.View;

class CityBackClickListener implements View.OnClickListener{
	final CityChooseActivity activity;
	CityBackClickListener(CityChooseActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
