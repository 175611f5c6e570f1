/*
 * Handles the guide's jump button and acts only on the last page, index 1.
 */
package com.lornelia.lezhi;

import android.content.Intent;
import android.view.View;

class GuideJumpListener implements View.OnClickListener
{
	final GuideActivity activity;
	
	GuideJumpListener(GuideActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (activity.currentPage == 1)
		{
			// A null or "0" source opens MainActivity and closes the guide; any other source only
			// closes it.
			if (activity.fromSource == null || activity.fromSource.equals("0"))
			{
				Intent intent = new Intent(activity.context, MainActivity.class);
				activity.startActivity(intent);
				activity.enterFromRight();
				activity.finish();
			}
			else
			{
				activity.finishToRight();
			}
		}
	}
}
