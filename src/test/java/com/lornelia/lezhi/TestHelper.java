/*
 * Collects the steps the Robolectric tests share. It starts one local HTTP server per JVM on a
 * fixed port and boots the app through LoadActivity. It opens activities from the intents other
 * activities started, and pumps the main looper until an asynchronous reply has changed the views.
 * It also reads rows of the app's pull-to-refresh lists, drives filter popups, and creates users
 * by calling the server's API directly. The static server field is the shared state: url, sentCode
 * and newUser all need startServer to have run first.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.lezhi.callback.PortraitUploader;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.security.CommonUtils;
import com.lornelia.lezhi.server.StubServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: the stand-in server and its users, the app's own start, its screens, and waiting for replies. */
public class TestHelper
{
	static StubServer server;
	
	/** Starts the stand-in server, once for all the tests. */
	public static void startServer()
	{
		try
		{
			// Later calls do nothing, so all tests share one server and the users it holds.
			if (server == null)
			{
				server = StubServer.start(8765);
			}
		}
		catch (IOException e)
		{
			// Wrapped as unchecked so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
	
	/** Starts the server, then runs LoadActivity, which sets up the request queue and RequestApi. */
	public static void launch()
	{
		startServer();
		// a reply to an earlier test's request is not delivered into this one
		if (AppGlobals.requestQueue != null)
		{
			AppGlobals.requestQueue.cancelAll(request -> true);
		}
		Robolectric.buildActivity(LoadActivity.class).setup();
	}
	
	/** Starts the app and the main screen, which stores the located city (北京). */
	public static MainActivity main()
	{
		launch();
		MainActivity main = open(MainActivity.class);
		// MainActivity stores the city only after its reply arrives, so wait for it. Tests that
		// start here can then rely on the stored city.
		waitFor(() -> "北京".equals(new PrefsStore(main).getLocatedCity()));
		return main;
	}
	
	/** The person centre as MainActivity opens it. */
	public static PersonCenterActivity personCentre()
	{
		launch();
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.view_main_person_center).performClick();
		return next(main, PersonCenterActivity.class);
	}
	
	/** Opens a screen as the app does, with the given intent's class and extras. */
	public static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		// setClass sets the intent's component to type and keeps its action and extras. setup()
		// runs the activity's lifecycle through to resumed and visible.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}
	
	public static <T extends Activity> T open(Class<T> type)
	{
		return open(type, new Intent());
	}
	
	/** Opens the screen that the given activity started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if nothing was started or the started intent names another class.
		// getNextStartedActivity also consumes that intent, so each started screen can be taken
		// only once.
		assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return open(type, intent);
	}
	
	/** Runs the main looper until done holds, as replies from the server arrive on it (10 s at most). */
	public static void waitFor(BooleanSupplier done)
	{
		// 500 turns with a 20 ms sleep give the 10 s bound. Sleeping lets replies from other
		// threads reach the looper, and idle() runs what they posted. The final assertion makes a
		// timeout fail the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
	
	public static void waitForToast(String text)
	{
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
	
	/** The text view id of a screen, a dialog or a view. */
	private static TextView field(Object in, int id)
	{
		// Activity and Dialog are not Views, so each kind goes to its own findViewById. Anything
		// else is cast to View.
		return (TextView) (in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id));
	}
	
	public static void type(Object in, int id, String text)
	{
		field(in, id).setText(text);
	}
	
	public static String text(Object in, int id)
	{
		return field(in, id).getText().toString();
	}
	
	/** The text of a view in the list row at position (0 is the refresh header). */
	public static String row(ListView list, int position, int id)
	{
		// Builds a new row view with no convertView, so it reads the adapter's data even for rows
		// that are not on screen.
		return text(list.getAdapter().getView(position, null, list), id);
	}
	
	/** Rows shown, without the refresh header and the load-more footer. */
	public static int rows(ListView list)
	{
		// For example, a count of 12 means 10 data rows.
		return list.getAdapter().getCount() - 2;
	}
	
	/** Clicks the load-more footer. */
	public static void loadMore(ListView list)
	{
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
	}
	
	/** Opens the popup of the filter view and picks the entry at position. */
	public static void choose(Activity screen, int filter, int position)
	{
		screen.findViewById(filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) popup.getContentView().findViewById(R.id.listView_filter_pop_up_window)).performItemClick(position);
	}
	
	public static String newPhone()
	{
		// Gives 136 followed by 8 digits. nanoTime/1000 modulo 90000000 lies in 0 to 89999999, and
		// adding 10000000 gives 10000000 to 99999999, so each call very likely yields an unused
		// number.
		return "136" + (10000000 + System.nanoTime() / 1000 % 90000000);
	}
	
	/** The code the server's SMS gateway got for the phone, once it arrives. */
	public static String sentCode(String phone)
	{
		waitFor(() -> server.lastCode(phone) != null);
		return server.lastCode(phone);
	}
	
	public static String url(String path)
	{
		return "http://127.0.0.1:" + server.port() + path;
	}
	
	public static JSONObject api(String call) throws Exception
	{
		try (InputStream in = new URL(url("/api/" + call)).openStream())
		{
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
	
	/** Registers a fresh user straight on the server, with an 8 px portrait if asked; gives the user it holds. */
	public static JSONObject newUser(String pwd, boolean portrait) throws Exception
	{
		startServer();
		String login = "phone=" + newPhone() + "&pwd=" + CommonUtils.md5(pwd);
		api("register?" + login);
		// The login reply holds the user as a JSON string in data, so it is parsed a second time
		// to read id.
		String id = new JSONObject(api("login?" + login).getString("data")).getString("id");
		if (portrait)
		{
			PortraitUploader.uploadPortrait(RuntimeEnvironment.getApplication(), id,
					CommonUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		}
		// Logging in again after the upload makes the returned user include the portrait.
		return new JSONObject(api("login?" + login).getString("data"));
	}
	
	/** A fresh user (password "abc123"), stored as the login reply stores it, so the app counts it logged in. */
	public static JSONObject loggedIn() throws Exception
	{
		JSONObject user = newUser("abc123", false);
		new PrefsStore(RuntimeEnvironment.getApplication()).setUserJson(user.toString());
		return user;
	}
}
