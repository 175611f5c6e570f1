/*
 * Tests favourites end to end against the server: the detail screens' collect view, the three tabs
 * of CollectActivity, and the list reload after a favourite is added. Server replies arrive
 * asynchronously, so progress is followed by counting the broadcast intents the app sends with
 * given actions. CollectActivity.currentTab is static and outlives a test, so it is reset after
 * each one.
 */
package com.lornelia.lezhi.collect;

import static com.lornelia.lezhi.TestHelper.loadMore;
import static com.lornelia.lezhi.TestHelper.row;
import static com.lornelia.lezhi.TestHelper.rows;
import static com.lornelia.lezhi.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.TestHelper;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.deposit.DepositDetailActivity;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.jiajiao.JiaJiaoDetailActivity;
import com.lornelia.lezhi.login.LoginActivity;
import com.lornelia.lezhi.school.SchoolDetailActivity;
import com.lornelia.lezhi.security.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectTest
{
	/** Waits until the app has sent count broadcasts of action. */
	private static void waitForBroadcasts(String action, int count)
	{
		TestHelper.waitFor(() -> broadcasts(action) == count);
	}
	
	private static long broadcasts(String action)
	{
		// Counts every broadcast sent since the application was created. Callers therefore compare
		// against a count taken before the action, as the state check after each open does.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> action.equals(i.getAction())).count();
	}
	
	/** Registers a fresh user (password "abc123") through RequestApi, whose reply closes the login screens; returns its phone. */
	private static String register()
	{
		String phone = TestHelper.newPhone();
		AppGlobals.requestApi.register(phone, CommonUtils.md5("abc123"));
		waitForBroadcasts("com.lezhi.2", 1);
		return phone;
	}
	
	static int icon(Activity detail)
	{
		return shadowOf(((ImageView) detail.findViewById(R.id.img_collect_id)).getDrawable()).getCreatedFromResId();
	}
	
	static Activity open(Class<? extends Activity> type, String id)
	{
		return TestHelper.open(type, new Intent().putExtra("id", id));
	}
	
	@After
	public void firstTabAgain()
	{
		// Without this reset, a test that leaves another tab selected would make the next
		// CollectActivity open on that tab.
		CollectActivity.currentTab = 0;
	}
	
	@Test
	public void detailScreensAskForLoginThenShowAddAndRemoveWhatTheServerKeeps()
	{
		TestHelper.launch();
		Class<?>[] screens = {JiaJiaoDetailActivity.class, SchoolDetailActivity.class, DepositDetailActivity.class};
		// on and off hold each screen's icons in the same order as screens. The school detail uses
		// its own pair.
		int[] on = {R.mipmap.icon_collect_state_2, R.mipmap.icon_collect_state_school_2, R.mipmap.icon_collect_state_2};
		int[] off = {R.mipmap.icon_collect_state_1, R.mipmap.icon_collect_state_school_1, R.mipmap.icon_collect_state_1};
		LoginActivity login = null;
		// While logged out, each click on the collect view asks for confirmation and then starts
		// LoginActivity. Only the last login screen is kept and used.
		for (Class<?> screen : screens)
		{
			Activity detail = open(screen.asSubclass(Activity.class), "5");
			detail.findViewById(R.id.view_collect).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.text_confirm_dialog_ok).performClick();
			login = TestHelper.next(detail, LoginActivity.class);
		}
		type(login, R.id.edit_text_login_user_name, register());
		type(login, R.id.edit_text_login_pwd, "abc123");
		login.findViewById(R.id.text_login_login).performClick();
		TestHelper.waitFor(login::isFinishing);
		// the three screens opened before the login ask for their state again
		waitForBroadcasts("com.lezhi.21", 3);
		
		for (int i = 0; i < 3; i++)
		{
			int n = i;
			// The count is taken first so that the wait below ends only on the state request sent
			// by this new screen.
			long states = broadcasts("com.lezhi.21");
			Activity detail = open(screens[i].asSubclass(Activity.class), "5");
			TestHelper.waitFor(() -> broadcasts("com.lezhi.21") > states);
			detail.findViewById(R.id.view_collect).performClick();
			TestHelper.waitFor(() -> icon(detail) == on[n]);
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
			// A second screen for the same id must show the stored state. Removing the favourite
			// there must also switch the first screen's icon off, so the change reaches screens
			// that are already open.
			Activity again = open(screens[i].asSubclass(Activity.class), "5");
			TestHelper.waitFor(() -> icon(again) == on[n]);
			again.findViewById(R.id.view_collect).performClick();
			TestHelper.waitFor(() -> icon(again) == off[n] && icon(detail) == off[n]);
			assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		}
	}
	
	@Test
	public void theThreeTabsListWhatTheUserCollectedAndOpenTheirDetail() throws Exception
	{
		TestHelper.launch();
		// loggedIn stores the user, so the app treats it as logged in before any screen opens.
		String user = TestHelper.loggedIn().getString("id");
		// The three adds pair with the three tabs below: 6 appears under the first tab, 15 under
		// the second and 5 under the third.
		AppGlobals.requestApi.addCollect(user, "2", "6");
		AppGlobals.requestApi.addCollect(user, "1", "15");
		AppGlobals.requestApi.addCollect(user, "3", "5");
		waitForBroadcasts("com.lezhi.19", 3);
		PersonCenterActivity center = TestHelper.open(PersonCenterActivity.class);
		center.findViewById(R.id.view_person_center_collect).performClick();
		CollectActivity collect = TestHelper.next(center, CollectActivity.class);
		ListView list = collect.findViewById(R.id.xListView_collect);
		
		int[] tabs = {R.id.text_collect_top_1, R.id.text_collect_top_2, R.id.text_collect_top_3};
		int[] names = {R.id.text_collect_list_item_person_name, R.id.text_collect_list_item_school_name, R.id.text_collect_list_item_deposit_name};
		String[] shown = {"杨子涵", "初中物理周末班", "北京小太阳托管5部"};
		Class<?>[] opens = {JiaJiaoDetailActivity.class, SchoolDetailActivity.class, DepositDetailActivity.class};
		String[] ids = {"6", "15", "5"};
		for (int i = 0; i < 3; i++)
		{
			int n = i;
			collect.findViewById(tabs[i]).performClick();
			// A count of 3 is the header, one row and the footer, so each tab holds exactly the
			// one favourite of its kind.
			TestHelper.waitFor(() -> list.getAdapter().getCount() == 3 && row(list, 1, names[n]).equals(shown[n]));
			shadowOf(list).performItemClick(1);
			Intent intent = shadowOf(collect).getNextStartedActivity();
			assertEquals(opens[i].getName(), intent.getComponent().getClassName());
			assertEquals(ids[i], intent.getStringExtra("id"));
		}
	}
	
	@Test
	public void aFavouriteAddedWhileTwoPagesAreShownReloadsTheFirstPage() throws Exception
	{
		TestHelper.launch();
		String user = TestHelper.loggedIn().getString("id");
		// Eleven favourites fill one page of 10 and leave 1 for the second page.
		for (int id = 1; id <= 11; id++)
		{
			AppGlobals.requestApi.addCollect(user, "2", "" + id);
		}
		waitForBroadcasts("com.lezhi.19", 11);
		ListView list = TestHelper.open(CollectActivity.class).findViewById(R.id.xListView_collect);
		TestHelper.waitFor(() -> rows(list) == 10);
		loadMore(list);
		TestHelper.waitFor(() -> rows(list) == 11);
		AppGlobals.requestApi.addCollect(user, "2", "12");
		// The reload drops the second page: rows go back to one page of 10, with the name of
		// favourite 12 in the first row.
		TestHelper.waitFor(() -> rows(list) == 10 && row(list, 1, R.id.text_collect_list_item_person_name).equals("孙婉清"));
	}
}
