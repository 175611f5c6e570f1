/*
 * Chooses the screen that follows the splash: the guide when the installed version code is newer
 * than the stored one, otherwise MainActivity.
 */
package com.lornelia.lezhi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class LoadJumpTask implements Runnable
{
	final LoadActivity activity;
	
	LoadJumpTask(LoadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// Skips the jump if the splash was closed during the delay.
		if (activity.isFinishing())
			return;
		SharedPreferences pref = activity.getSharedPreferences("version", Context.MODE_PRIVATE);
		// Defaults to 0, so a first launch with version code 3 goes to the guide and stores 3; on
		// the next launch 3 > 3 is false.
		int preVersion = pref.getInt("Version", 0);
		int currentVersion = activity.getVersionCode();
		
		if (currentVersion > preVersion)
		{
			Intent intent = new Intent(activity.context, GuideActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			activity.finish();
			
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("Version", currentVersion);
			editor.commit();
		}
		else
		{
			Intent intent = new Intent(activity.context, MainActivity.class);
			activity.startActivity(intent);
			activity.enterFromRight();
			activity.finish();
		}
	}
}
