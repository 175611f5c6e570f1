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
	public void onPageScrollStateChanged(int arg0)
	{
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	
	@Override
	public void onPageSelected(int arg0)
	{
		activity.currentPage = arg0;
	}
}
