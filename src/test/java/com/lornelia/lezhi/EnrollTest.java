/*
 * Tests the enrolment form reached from a tutor's detail screen and from a school's. They cover
 * field checks, submission, the success dialog and what the server stores, plus a detail that
 * failed to load and a tutor with no course. Both tests log in first through TestHelper.loggedIn.
 */
package com.lornelia.lezhi;

import static com.lornelia.lezhi.TestHelper.text;
import static com.lornelia.lezhi.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lornelia.lezhi.enroll.EnrollActivity;
import com.lornelia.lezhi.jiajiao.JiaJiaoDetailActivity;
import com.lornelia.lezhi.school.SchoolDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnrollTest
{
	/** Fills the form with a fresh phone, submits, closes the success dialog; returns what the server stored. */
	static JsonObject enrol(EnrollActivity enroll)
	{
		// A fresh phone lets the stored enrolment be found unambiguously among everything the
		// server holds.
		String phone = TestHelper.newPhone();
		type(enroll, R.id.edit_text_enroll_name, "王 芳");
		type(enroll, R.id.edit_text_enroll_address, "北京海淀路1号");
		type(enroll, R.id.edit_text_enroll_phone, phone);
		enroll.findViewById(R.id.text_enroll_submit).performClick();
		// Waits for the success dialog, recognised by its close button, because the submit reply
		// is asynchronous.
		TestHelper.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_enroll_success_close) != null);
		Dialog success = ShadowDialog.getLatestDialog();
		success.findViewById(R.id.text_dialog_enroll_success_close).performClick();
		// Closing the dialog also finishes the form.
		TestHelper.waitFor(enroll::isFinishing);
		assertFalse(success.isShowing());
		JsonObject stored = TestHelper.server.enrolments().stream().filter(e -> e.get("phone").getAsString().equals(phone)).findFirst().get();
		// The typed "王 芳" is stored as "王芳", so spaces inside the name are removed.
		assertEquals("王芳", stored.get("username").getAsString());
		return stored;
	}
	
	static String stored(JsonObject enrolment)
	{
		// Formats an enrolment as course/teacher/source, so one comparison covers all three.
		return enrolment.get("course").getAsString() + "/" + enrolment.get("teacher").getAsString() + "/" + enrolment.get("source").getAsString();
	}
	
	@Test
	public void enrolFromATutorsChosenCourseAndFromASchoolAfterCheckingTheFields() throws Exception
	{
		TestHelper.launch();
		TestHelper.loggedIn();
		JiaJiaoDetailActivity tutor = TestHelper.open(JiaJiaoDetailActivity.class, new Intent().putExtra("id", "6"));
		TestHelper.waitFor(() -> text(tutor, R.id.text_jia_jiao_detail_name).length() > 0);
		tutor.findViewById(R.id.view_jia_jiao_detail_call).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		// Picks the second course in the tutor's course dialog before confirming.
		shadowOf((ListView) choose.findViewById(R.id.listView_dialog_jia_jiao_class_choosel)).performItemClick(1);
		choose.findViewById(R.id.text_dialog_jia_jiao_class_choose_ok).performClick();
		// The form does not start immediately, so the test waits for the started intent.
		TestHelper.waitFor(() -> shadowOf(tutor).peekNextStartedActivity() != null);
		EnrollActivity enroll = TestHelper.next(tutor, EnrollActivity.class);
		type(enroll, R.id.edit_text_enroll_name, "  ");
		enroll.findViewById(R.id.text_enroll_submit).performClick();
		// A name of only spaces counts as empty and is rejected at once.
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		// A tutor enrolment records the chosen course, the tutor, and 个人 as its source.
		assertEquals("数学提高课程/杨子涵/个人", stored(enrol(enroll)));
		
		SchoolDetailActivity school = TestHelper.open(SchoolDetailActivity.class, new Intent().putExtra("id", "15"));
		TestHelper.waitFor(() -> text(school, R.id.text_school_detail_name).length() > 0);
		school.findViewById(R.id.text_school_detail_bao_ming).performClick();
		// From a school the form opens directly, and the school's name becomes the source.
		assertEquals("初中物理周末班/罗老师/新航道学堂", stored(enrol(TestHelper.next(school, EnrollActivity.class))));
	}
	
	@Test
	public void enrolOnADetailThatFailedToLoadDoesNothingAndATutorWithNoCourseGivesNone() throws Exception
	{
		TestHelper.launch();
		TestHelper.loggedIn();
		JiaJiaoDetailActivity tutor = TestHelper.open(JiaJiaoDetailActivity.class, new Intent().putExtra("id", "999"));
		TestHelper.waitForToast("该家教不存在");
		SchoolDetailActivity school = TestHelper.open(SchoolDetailActivity.class, new Intent().putExtra("id", "999"));
		TestHelper.waitForToast("该课程不存在");
		// Clears intents already started so that only the taps below are checked.
		shadowOf(school).clearNextStartedActivities();
		tutor.findViewById(R.id.view_jia_jiao_detail_call).performClick();
		school.findViewById(R.id.text_school_detail_bao_ming).performClick();
		// A detail that did not load starts no form when its enrol button is tapped.
		assertNull(shadowOf(school).getNextStartedActivity());
		
		JiaJiaoDetailActivity none = TestHelper.open(JiaJiaoDetailActivity.class, new Intent().putExtra("id", "27"));
		TestHelper.waitFor(() -> text(none, R.id.text_jia_jiao_detail_name).length() > 0);
		shadowOf(none).clearNextStartedActivities();
		none.findViewById(R.id.view_jia_jiao_detail_call).performClick();
		// A tutor with no course skips the course dialog and opens the form with an empty name
		// extra.
		assertEquals("", TestHelper.next(none, EnrollActivity.class).getIntent().getStringExtra("name"));
	}
}
