/*
 * Tests the profile editing screen under Robolectric, with the screen and the person centre behind
 * it set up by openProfile. The tests work the screen's dialogs, which open finds as the latest
 * dialog shown. After each change they wait for the success toast, then check the label on screen
 * and the user that CommonUtils.loadUser reads back. They poll for that stored copy because it can
 * change after the toast. The picture tests feed camera and gallery results back through the
 * activity shadow. The logout test checks the person centre, still open behind the profile, and
 * the stored user JSON.
 */
package com.lornelia.lezhi.user;

import static com.lornelia.lezhi.TestHelper.newPhone;
import static com.lornelia.lezhi.TestHelper.sentCode;
import static com.lornelia.lezhi.TestHelper.text;
import static com.lornelia.lezhi.TestHelper.type;
import static com.lornelia.lezhi.TestHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.TestHelper;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.security.CommonUtils;

import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	Context app;
	/**
	 * The login reply's user, whose phone the person centre shows as its name before logout.
	 */
	JSONObject user;
	PersonCenterActivity centre;
	ModifyUserInfoActivity profile;
	
	/** A user of its own, logged in as the login reply stores it, then the profile opened from the person centre. */
	@Before
	public void openProfile() throws Exception
	{
		TestHelper.launch();
		app = RuntimeEnvironment.getApplication();
		user = TestHelper.loggedIn();
		centre = TestHelper.open(PersonCenterActivity.class);
		centre.findViewById(R.id.view_person_center_top).performClick();
		profile = TestHelper.next(centre, ModifyUserInfoActivity.class);
	}
	
	@Test
	public void renameChangePhoneWithItsCodeAndChangePassword()
	{
		Dialog dialog = open(R.id.view_modify_user_info_user_name);
		type(dialog, R.id.editText_modify_user_name, "小明");
		dialog.findViewById(R.id.text_dialog_modify_user_name_ok).performClick();
		waitForToast("用户名修改成功");
		assertEquals("小明", text(profile, R.id.text_modify_user_info_user_name));
		// The stored user can lag behind the toast, so it is polled rather than read once.
		TestHelper.waitFor(() -> "小明".equals(CommonUtils.loadUser(app).username));
		
		String phone = newPhone();
		dialog = open(R.id.view_modify_user_info_phone);
		type(dialog, R.id.editText_modify_phone_phone, phone);
		dialog.findViewById(R.id.text_modify_phone_code).performClick();
		// sentCode gives the code sent to this number; the number is then changed so that the code
		// no longer matches.
		type(dialog, R.id.editText_modify_phone_key, sentCode(phone));
		type(dialog, R.id.editText_modify_phone_phone, newPhone());
		dialog.findViewById(R.id.text_modify_phone_ok).performClick();
		// Asserted without waiting, so the mismatch must be reported as soon as OK is pressed.
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.editText_modify_phone_phone, phone);
		dialog.findViewById(R.id.text_modify_phone_ok).performClick();
		waitForToast("手机修改成功");
		assertEquals(phone, text(profile, R.id.text_modify_user_info_phone));
		TestHelper.waitFor(() -> phone.equals(CommonUtils.loadUser(app).phone));
		
		dialog = open(R.id.view_modify_user_info_xing_bie);
		// The success expected below means abc123 is the password the logged-in user was made
		// with.
		type(dialog, R.id.editText_modify_pwd_old, "abc123");
		type(dialog, R.id.editText_modify_pwd_new, "xyz789");
		type(dialog, R.id.editText_modify_pwd_new_re, "xyz789");
		dialog.findViewById(R.id.text_dialog_modify_pwd_ok).performClick();
		waitForToast("密码修改成功");
		// The stored pwd is the MD5 of the new password, not its plain text.
		TestHelper.waitFor(() -> CommonUtils.md5("xyz789").equals(CommonUtils.loadUser(app).pwd));
	}
	
	@Test
	public void aCameraPictureIsUploadedAndBecomesTheUsersPortrait() throws Exception
	{
		open(R.id.view_modify_user_info_portrait).findViewById(R.id.text_dialog_get_pic_camera).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// Returns a 400 by 300 bitmap in the data extra as the camera's result.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitForToast("头像上传成功");
		ImageView portrait = centre.findViewById(R.id.img_portrait_person_center);
		// The person centre must show the very bitmap held in AppGlobals.avatar, checked by
		// identity, not by content.
		assertSame(AppGlobals.avatar, ((BitmapDrawable) portrait.getDrawable()).getBitmap());
		// getUserInfo stores the user with the img the server now serves: the 200 px thumbnail
		TestHelper.waitFor(() -> CommonUtils.loadUser(app).img.length() > 0);
		// Reads the picture from the stored URL, so this step needs the server that served it to
		// be reachable.
		assertEquals(200, ImageIO.read(new URL(CommonUtils.loadUser(app).img)).getWidth());
	}
	
	@Test
	public void aGalleryPictureThatIsNotThereLeavesThePortraitAsItWas()
	{
		open(R.id.view_modify_user_info_portrait).findViewById(R.id.text_dialog_get_pic_photo).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivity();
		ImageView portrait = profile.findViewById(R.id.img_modify_user_info_portrait);
		Drawable before = portrait.getDrawable();
		// Nothing backs this URI in the test, so the portrait must keep the same drawable object.
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertSame(before, portrait.getDrawable());
	}
	
	@Test
	public void logOutLeavesThePersonCentreLoggedOut()
	{
		assertEquals(user.optString("phone"), text(centre, R.id.text_person_center_name));
		profile.findViewById(R.id.text_modify_user_info_exit).performClick();
		TestHelper.waitFor(() -> "登录/注册".equals(text(centre, R.id.text_person_center_name)));
		assertTrue(profile.isFinishing());
		// Logging out leaves the stored user JSON as an empty string.
		assertEquals("", new PrefsStore(app).getUserJson());
	}
	
	Dialog open(int item)
	{
		profile.findViewById(item).performClick();
		// Assumes the click shows a dialog; whichever dialog was shown last is returned.
		return ShadowDialog.getLatestDialog();
	}
}
