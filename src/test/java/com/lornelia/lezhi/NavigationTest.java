/*
 * Drives MainActivity's entry views and its back key under Robolectric. One test clicks each entry
 * view in turn and checks, through TestHelper.next, which activity it started. The other sends
 * back key presses and checks the toast and finishing rule across a two-second advance of the main
 * looper.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.lornelia.lezhi.art.ArtFilterActivity;
import com.lornelia.lezhi.deposit.DepositActivity;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.jiajiao.JiaJiaoFilterActivity;
import com.lornelia.lezhi.map.AroundEducationActivity;
import com.lornelia.lezhi.school.SchoolActivity;
import com.lornelia.lezhi.sport.SportFilterActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
	@Test
	public void theSixItemsTheClassAreaAndThePersonCentreOpenTheirScreens()
	{
		TestHelper.launch();
		MainActivity main = TestHelper.open(MainActivity.class);
		// views and screens are parallel: the view at index i must start screens.get(i). Both item
		// 2 and the class area lead to SchoolActivity.
		int[] views = {R.id.view_main_item_1, R.id.view_main_item_2, R.id.view_main_item_3, R.id.view_main_item_4,
				R.id.view_main_item_5, R.id.view_main_item_6, R.id.view_main_class, R.id.view_main_person_center};
		List<Class<? extends Activity>> screens = Arrays.asList(JiaJiaoFilterActivity.class, SchoolActivity.class,
				ArtFilterActivity.class, SportFilterActivity.class, DepositActivity.class, AroundEducationActivity.class,
				SchoolActivity.class, PersonCenterActivity.class);
		for (int i = 0; i < views.length; i++)
		{
			main.findViewById(views[i]).performClick();
			TestHelper.next(main, screens.get(i));
		}
	}
	
	@Test
	public void backOnceToastsAndOnlyASecondBackWithinTwoSecondsFinishes()
	{
		TestHelper.launch();
		MainActivity main = TestHelper.open(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一下按回键退出应用", ShadowToast.getTextOfLatestToast());
		// Advancing the looper by exactly 2000 ms puts the second press outside the window, so it
		// toasts again instead of finishing. The third press comes with no time passed, so it
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		main.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
