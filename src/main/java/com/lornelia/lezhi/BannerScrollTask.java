/*
 * Timer task that, while handler exists and autoScroll is true, sends a tagged message so
 * BannerHandler moves the banner on the main thread.
 */
package com.lornelia.lezhi;

import android.os.Message;

import java.util.TimerTask;

class BannerScrollTask extends TimerTask
{
	final MainActivity activity;
	
	BannerScrollTask(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if (activity.handler != null && activity.autoScroll)
		{
			Message message = new Message();
			message.arg1 = activity.scrollMessageArg;
			activity.handler.sendMessage(message);
		}
	}
}
