/*
 * Runnable for PersonCenterActivity that first ends its loading indicator and then opens
 * AppUpdateDialog on the activity's context.
 */
package com.lornelia.lezhi.function;

import com.lornelia.lezhi.dialog.AppUpdateDialog;

/**
 * After 200 ms on the main thread, hides loading and then shows AppUpdateDialog.
 */
class UpdateCheckTask implements Runnable{
	final PersonCenterActivity activity;
	UpdateCheckTask(PersonCenterActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.hideLoading();
		new AppUpdateDialog(activity.context).show();
	}
}
