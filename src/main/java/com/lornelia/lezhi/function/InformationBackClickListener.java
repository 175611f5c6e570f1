/*
 * When its back view is tapped, closes the InformationWebActivity it holds with finishToRight,
 * without stepping back through page history.
 */
package com.lornelia.lezhi.function;

import android.view.View;

class InformationBackClickListener implements View.OnClickListener{
	final InformationWebActivity activity;
	InformationBackClickListener(InformationWebActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finishToRight();
	}
}
