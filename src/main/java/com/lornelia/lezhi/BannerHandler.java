/*
 * Advances the home banner by one page for each tagged message, without animation.
 */
package com.lornelia.lezhi;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler
{
	final MainActivity activity;
	
	BannerHandler(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.arg1 == activity.scrollMessageArg)
		{
			int pos = activity.bannerPager.getCurrentItem() + 1;
			// With three views, item 2 gives 3, which equals the size and wraps to 0.
			pos = pos == activity.bannerViews.size() ? 0 : pos;
			activity.bannerPager.setCurrentItem(pos, false);
		}
	}
}
