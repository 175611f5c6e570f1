/*
 * Tests the start-up route. The first LoadActivity leads to GuideActivity and then to
 * MainActivity, while a second LoadActivity in the same test goes straight to MainActivity.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void firstStartShowsTheGuideThenMainAndLaterStartsGoStraightToMain()
	{
		TestHelper.startServer();
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// LoadActivity starts its next screen after a delay, so 1800 ms of main-looper time is
		// idled first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		GuideActivity guide = TestHelper.next(load, GuideActivity.class);
		
		((ViewPager) guide.findViewById(R.id.viewPager_guide)).setCurrentItem(1);
		guide.findViewById(R.id.bt_guide_jump).performClick();
		MainActivity main = TestHelper.next(guide, MainActivity.class);
		assertNotNull(main.findViewById(R.id.main_class_list));
		
		// The first run has been recorded, so this LoadActivity skips the guide.
		load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		TestHelper.next(load, MainActivity.class);
	}
}
