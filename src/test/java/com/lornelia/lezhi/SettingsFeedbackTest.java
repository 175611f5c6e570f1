/*
 * Exercises the feedback form's input checks, the settings push switch, the about and guide
 * screens, the message screen's back view and the web page opened from a main-screen banner. Each
 * screen is reached the way the app reaches it: by clicking through the person centre or the main
 * screen, then opening the started intent with TestHelper.next. The shared settings method does
 * this for the tests that start on the settings screen.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornelia.lezhi.function.AboutActivity;
import com.lornelia.lezhi.function.FeedbackActivity;
import com.lornelia.lezhi.function.InformationWebActivity;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.function.SettingActivity;
import com.lornelia.lezhi.message.MessageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest
{
	@Test
	public void feedbackToastsForAnEmptyContentOrContactThenThanksAndCloses()
	{
		PersonCenterActivity centre = TestHelper.personCentre();
		centre.findViewById(R.id.view_person_center_item_4).performClick();
		FeedbackActivity feedback = TestHelper.next(centre, FeedbackActivity.class);
		EditText content = feedback.findViewById(R.id.editText_feed_back_content);
		EditText contact = feedback.findViewById(R.id.editText_feed_back_email);
		
		// Spaces alone count as empty content. Content is checked before the contact, so the
		// contact toast only appears once content is filled in.
		content.setText("  ");
		feedback.findViewById(R.id.text_feed_back_commit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		content.setText("老师很好");
		feedback.findViewById(R.id.text_feed_back_commit).performClick();
		assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
		contact.setText("13900000001");
		feedback.findViewById(R.id.text_feed_back_commit).performClick();
		// The thanks toast and the finish come after a delay, so the looper is run 800 ms ahead
		// before checking them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}
	
	@Test
	public void settingsPushSwitchFlipsItsImageAndAboutOpensAndClosesWithBack()
	{
		SettingActivity settings = settings();
		ImageView push = settings.findViewById(R.id.img_setting_push);
		push.performClick();
		// Each click toggles between the two switcher icons. getCreatedFromResId tells which
		// resource the shown drawable came from.
		assertEquals(R.mipmap.icon_switcher_1, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertEquals(R.mipmap.icon_switcher_2, shadowOf(push.getDrawable()).getCreatedFromResId());
		
		settings.findViewById(R.id.view_setting_about).performClick();
		AboutActivity about = TestHelper.next(settings, AboutActivity.class);
		about.findViewById(R.id.view_back_about).performClick();
		assertTrue(about.isFinishing());
	}
	
	@Test
	public void theGuideOpenedFromSettingsGoesBackToSettingsFromItsLastPage()
	{
		SettingActivity settings = settings();
		settings.findViewById(R.id.view_setting_guide).performClick();
		GuideActivity guide = TestHelper.next(settings, GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewPager_guide)).setCurrentItem(1);
		// Page 1 was made current, so the jump button acts as it does on the last page. Opened
		// from settings, it only finishes, and no further activity is started.
		guide.findViewById(R.id.bt_guide_jump).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}
	
	@Test
	public void messagesCloseWithBackAndTheWebPageShowsItsTitleAndLoadsItsUrl()
	{
		PersonCenterActivity centre = TestHelper.personCentre();
		centre.findViewById(R.id.view_person_center_msg).performClick();
		MessageActivity messages = TestHelper.next(centre, MessageActivity.class);
		messages.findViewById(R.id.view_back_message).performClick();
		assertTrue(messages.isFinishing());
		
		MainActivity main = TestHelper.open(MainActivity.class);
		ViewPager banner = main.findViewById(R.id.viewPager_main_banner);
		// The banner pages come from the server, so wait for all three before clicking the first
		// child.
		TestHelper.waitFor(() -> banner.getAdapter().getCount() == 3);
		banner.getChildAt(0).performClick();
		InformationWebActivity web = TestHelper.next(main, InformationWebActivity.class);
		assertEquals("春季课程开始报名", TestHelper.text(web, R.id.text_information_web_title));
		WebView page = web.findViewById(R.id.webView_information_web);
		// The web view must have loaded the server URL built from the first banner's image path.
		assertEquals(TestHelper.url("/img/news1.png"), shadowOf(page).getLastLoadedUrl());
	}
	
	static SettingActivity settings()
	{
		PersonCenterActivity centre = TestHelper.personCentre();
		centre.findViewById(R.id.view_person_center_item_6).performClick();
		return TestHelper.next(centre, SettingActivity.class);
	}
}
