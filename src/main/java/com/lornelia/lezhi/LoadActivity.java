/*
 * Splash screen that creates the shared Volley request queue and RequestApi in AppGlobals. After
 * 1800 ms it hands off to LoadJumpTask, which picks the next screen using getVersionCode.
 */
package com.lornelia.lezhi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.android.volley.toolbox.Volley;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.callback.RequestApi;
import com.lornelia.lezhi.data.AppGlobals;

public class LoadActivity extends BaseActivity
{
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_load);
		context = this;
		
		initServices();
		scheduleNextScreen();
	}
	
	private void initServices()
	{
		// Both use the application context, so the globals do not hold on to this short-lived
		// activity.
		AppGlobals.requestQueue = Volley.newRequestQueue(getApplicationContext());
		AppGlobals.requestQueue.start();
		
		AppGlobals.requestApi = new RequestApi(getApplicationContext(), AppGlobals.requestQueue);
	}
	
	final int getVersionCode()
	{
		// This value is returned unchanged when the package lookup fails.
		int version = 1;
		try
		{
			version = getPackageManager().getPackageInfo("com.lornelia.lezhi", 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}
	
	private void scheduleNextScreen()
	{
		// Posted to the main looper; LoadJumpTask rechecks isFinishing when it runs.
		new Handler().postDelayed(new LoadJumpTask(this), 1800);
	}
}
