/*
 * Drives the account screens with taps and typed text against the server that TestHelper starts.
 * It covers banners on MainActivity, login, registration with a sent code, password reset,
 * automatic login from a saved user, and the person centre after login. Each test calls
 * TestHelper.launch first, takes accounts from newUser and codes from sentCode, and waits for
 * asynchronous replies with waitFor or waitForToast rather than asserting at once.
 */
package com.lornelia.lezhi;

import static com.lornelia.lezhi.TestHelper.api;
import static com.lornelia.lezhi.TestHelper.newPhone;
import static com.lornelia.lezhi.TestHelper.newUser;
import static com.lornelia.lezhi.TestHelper.sentCode;
import static com.lornelia.lezhi.TestHelper.text;
import static com.lornelia.lezhi.TestHelper.type;
import static com.lornelia.lezhi.TestHelper.url;
import static com.lornelia.lezhi.TestHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.function.InformationWebActivity;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.login.ForgetPwdActivity;
import com.lornelia.lezhi.login.LoginActivity;
import com.lornelia.lezhi.login.RegisterActivity;
import com.lornelia.lezhi.security.CommonUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	@Test
	public void mainShowsTheServerBannersAndATapOpensItsPage()
	{
		TestHelper.launch();
		MainActivity main = TestHelper.open(MainActivity.class);
		ViewPager pager = main.findViewById(R.id.viewPager_main_banner);
		// Banners arrive in a server reply, so the test waits until the pager adapter holds all
		// three.
		TestHelper.waitFor(() -> pager.getAdapter().getCount() == 3);
		// The state view has one child per banner, so three here.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewPagerStateView_main_banner)).getChildCount());
		ImageView image = main.bannerViews.get(0).findViewById(R.id.img_main_banner_item_icon);
		// the image loader hands its replies over after 100 ms
		TestHelper.waitFor(() ->
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Each try idles the main looper for 100 ms and passes once the first banner's
			// ImageView holds a bitmap 64 px wide. The cast assumes the drawable is a
			// BitmapDrawable.
			return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
		});
		
		main.bannerViews.get(0).performClick();
		// Tapping a banner starts InformationWebActivity with that banner's title and URL as
		// extras.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(InformationWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("春季课程开始报名", page.getStringExtra("title"));
		assertEquals(url("/img/news1.png"), page.getStringExtra("url"));
	}
	
	@Test
	public void loginToastsAnEmptyFieldAndTheServerMsgThenStoresTheUser() throws Exception
	{
		String phone = newUser("123456", false).getString("phone");
		TestHelper.launch();
		LoginActivity login = openLogin(TestHelper.open(PersonCenterActivity.class));
		type(login, R.id.edit_text_login_user_name, phone);
		login.findViewById(R.id.text_login_login).performClick();
		// The empty password is caught on the screen, so its toast can be read at once without
		// waiting.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		
		type(login, R.id.edit_text_login_pwd, "654321");
		login.findViewById(R.id.text_login_login).performClick();
		// A wrong password needs the server's reply, which is why this toast is awaited.
		waitForToast("密码错误");
		type(login, R.id.edit_text_login_pwd, "123456");
		login.findViewById(R.id.text_login_login).performClick();
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		// A successful login closes the screen and saves the user, and loadUser reads that user
		// back.
		assertEquals(phone, CommonUtils.loadUser(login).phone);
	}
	
	@Test
	public void registerWithTheSentCodeThenLogsIn() throws Exception
	{
		TestHelper.launch();
		LoginActivity login = openLogin(TestHelper.open(PersonCenterActivity.class));
		login.findViewById(R.id.text_login_register).performClick();
		RegisterActivity register = TestHelper.next(login, RegisterActivity.class);
		String phone = newPhone();
		type(register, R.id.edit_text_register_phone, phone);
		register.findViewById(R.id.text_register_key).performClick();
		// Tapping the code button makes the server send a code to this phone, and sentCode reads
		// it back.
		type(register, R.id.edit_text_register_key, sentCode(phone));
		type(register, R.id.edit_text_register_pwd, "abc123");
		type(register, R.id.edit_text_register_re_pwd, "abc123");
		// the code holds only for the phone it was sent to
		type(register, R.id.edit_text_register_phone, newPhone());
		register.findViewById(R.id.text_register_register).performClick();
		// This toast is read without waiting, so the code-to-phone check happens on the screen
		// itself.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edit_text_register_phone, phone);
		register.findViewById(R.id.text_register_register).performClick();
		// the server's msg comes first, then the screen's own once the login is through
		TestHelper.waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registering also closes the login screen beneath it and saves the new user locally.
		assertTrue(login.isFinishing());
		assertEquals(phone, CommonUtils.loadUser(register).phone);
		// A login through the API with the MD5 of "abc123" returns code 0, so the account holds
		// the password typed on the form.
		assertEquals(0, api("login?phone=" + phone + "&pwd=" + CommonUtils.md5("abc123")).getInt("code"));
	}
	
	@Test
	public void forgotPasswordResetsItWithTheCodeThenLoginTakesTheNewOne() throws Exception
	{
		String phone = newUser("abc123", false).getString("phone");
		TestHelper.launch();
		LoginActivity login = openLogin(TestHelper.open(PersonCenterActivity.class));
		login.findViewById(R.id.text_login_forget_pwd).performClick();
		ForgetPwdActivity forget = TestHelper.next(login, ForgetPwdActivity.class);
		type(forget, R.id.edit_text_forget_pwd_phone, phone);
		forget.findViewById(R.id.text_forget_pwd_key).performClick();
		type(forget, R.id.edit_text_forget_pwd_key, sentCode(phone));
		type(forget, R.id.edit_text_forget_pwd_pwd, "xyz789");
		type(forget, R.id.edit_text_forget_pwd_repwd, "xyz789");
		forget.findViewById(R.id.text_forget_pwd_modify).performClick();
		waitForToast("修改成功");
		assertTrue(forget.isFinishing());
		
		// The login screen opened earlier is still underneath, so the new password is typed
		// straight into it.
		type(login, R.id.edit_text_login_user_name, phone);
		type(login, R.id.edit_text_login_pwd, "xyz789");
		login.findViewById(R.id.text_login_login).performClick();
		waitForToast("登录成功");
	}
	
	@Test
	public void aStoredUserIsLoggedInAtStart() throws Exception
	{
		JSONObject user = newUser("abc123", false);
		TestHelper.launch();
		Context app = RuntimeEnvironment.getApplication();
		// Saves just phone and pwd as the user JSON, without the id that the wait below looks for.
		new PrefsStore(app).setUserJson(new JSONObject().put("phone", user.get("phone")).put("pwd", user.get("pwd")).toString());
		TestHelper.open(MainActivity.class);
		// the login reply replaces the stored user with the server's
		TestHelper.waitFor(() -> CommonUtils.loadUser(app).id == user.optInt("id"));
	}
	
	@Test
	public void personCentreShowsTheLoggedInPhoneAndTheUsersAvatar() throws Exception
	{
		String phone = newUser("abc123", true).getString("phone");
		TestHelper.launch();
		// AppGlobals.avatar is static and outlives a test, so it is cleared to make sure the
		// avatar checked below comes from this login.
		AppGlobals.avatar = null;
		PersonCenterActivity centre = TestHelper.open(PersonCenterActivity.class);
		// Before login, the name line shows the login prompt instead of a phone.
		assertEquals("登录/注册", text(centre, R.id.text_person_center_name));
		LoginActivity login = openLogin(centre);
		type(login, R.id.edit_text_login_user_name, phone);
		type(login, R.id.edit_text_login_pwd, "abc123");
		login.findViewById(R.id.text_login_login).performClick();
		ImageView portrait = centre.findViewById(R.id.img_portrait_person_center);
		// Waits until the avatar has loaded and the portrait view shows that same Bitmap object.
		TestHelper.waitFor(() -> AppGlobals.avatar != null && portrait.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) portrait.getDrawable()).getBitmap() == AppGlobals.avatar);
		assertEquals(phone, text(centre, R.id.text_person_center_name));
		assertEquals(8, AppGlobals.avatar.getWidth());
	}
	
	static LoginActivity openLogin(PersonCenterActivity centre)
	{
		// Tapping the person centre's top area opens LoginActivity, which is returned as the next
		// screen.
		centre.findViewById(R.id.view_person_center_top).performClick();
		return TestHelper.next(centre, LoginActivity.class);
	}
}
