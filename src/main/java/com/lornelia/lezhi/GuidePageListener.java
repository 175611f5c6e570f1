/*
 * Listens to the guide pager and only stores the selected page index in GuideActivity.currentPage,
 * which GuideJumpListener checks before acting.
 */
package com.lornelia.lezhi;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener
{
	final GuideActivity activity;
	
	GuidePageListener(GuideActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	@Override
	public void onPageSelected(int position)
	{
		activity.currentPage = position;
	}
}
