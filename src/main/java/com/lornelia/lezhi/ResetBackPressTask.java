/*
 * Clears MainActivity's back-press count, so a second back press must come soon after the first.
 */
package com.lornelia.lezhi;

class ResetBackPressTask implements Runnable
{
	final MainActivity activity;
	
	ResetBackPressTask(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.backPressCount = 0;
	}
}
