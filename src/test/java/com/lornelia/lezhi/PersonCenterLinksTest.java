/*
 * Checks every link on the person centre while no user is logged in. The header and the favourites
 * view lead to the login screen, and the other views lead to their own screens. One item shows the
 * update dialog, one clears the cache with a toast, and one reports that no app market handles the
 * store intent.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lornelia.lezhi.function.FeedbackActivity;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.function.SettingActivity;
import com.lornelia.lezhi.login.LoginActivity;
import com.lornelia.lezhi.message.MessageActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterLinksTest
{
	@Test
	public void loggedOutTheLinksOpenLoginTheirScreensTheUpdateDialogAndTheToasts()
	{
		PersonCenterActivity centre = TestHelper.personCentre();
		assertEquals("登录/注册", TestHelper.text(centre, R.id.text_person_center_name));
		// views and screens run in step: the view at index i must start screens.get(i).
		int[] views = {R.id.view_person_center_top, R.id.view_person_center_collect, R.id.view_person_center_msg,
				R.id.view_person_center_item_4, R.id.view_person_center_item_6};
		List<Class<? extends Activity>> screens = Arrays.asList(LoginActivity.class, LoginActivity.class,
				MessageActivity.class, FeedbackActivity.class, SettingActivity.class);
		for (int i = 0; i < views.length; i++)
		{
			centre.findViewById(views[i]).performClick();
			TestHelper.next(centre, screens.get(i));
		}
		
		centre.findViewById(R.id.view_person_center_item_2).performClick();
		// The update dialog and the cache toast are read only after the looper is advanced, by 200
		// ms here and by 1500 ms below, which is the time the test allows them to appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertNotNull(update.findViewById(R.id.text_dialog_app_update_ok));
		
		centre.findViewById(R.id.view_person_center_item_5).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
		
		// With activity checking on, Robolectric makes startActivity throw
		// ActivityNotFoundException when nothing resolves the intent. The screen turns that into
		// the no-market toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		centre.findViewById(R.id.view_person_center_item_1).performClick();
		assertEquals("手机中没有应用市场", ShadowToast.getTextOfLatestToast());
	}
}
