/*
 * Runnable that PersonCenterActivity's clearCache posts after a delay; it calls hideLoading to end
 * the wait begun there, then shows a short completion toast.
 */
package com.lornelia.lezhi.function;

import android.widget.Toast;

class CacheClearDoneTask implements Runnable{
	final PersonCenterActivity activity;
	CacheClearDoneTask(PersonCenterActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.hideLoading();
		Toast.makeText(activity.context, "缓存清理完毕", Toast.LENGTH_SHORT).show();
	}
}
