/*
 * Follows the app's screen chain from launch and prints MainActivity's view tree once its data has
 * loaded.
 */
package com.lornelia.lezhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, against the stand-in server: LoadActivity, the launcher,
 * then the screen it opens: GuideActivity on a first run, as here, whose last page leads to MainActivity.
 * The screens passed and MainActivity's views, with the server's data, are printed.
 * Run it with: mvn -q test -Dtest=AppHost (plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	@Test
	public void start() throws Exception
	{
		TestHelper.startServer();
		Activity screen = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// LoadActivity moves on after a delay, so 1800 ms of main-looper time is idled before its
		// next screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		// Opens each started screen with its intent and stops at the first screen that starts
		// none.
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; )
		{
			System.out.println(screen.getLocalClassName() + " -> " + next.getComponent().getShortClassName());
			screen = TestHelper.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			// The guide is put on page 1 before the jump button is tapped, as LaunchTest also
			// does.
			if (screen instanceof GuideActivity)
			{
				((ViewPager) screen.findViewById(R.id.viewPager_guide)).setCurrentItem(1);
				screen.findViewById(R.id.bt_guide_jump).performClick();
			}
		}
		long end = System.currentTimeMillis() + 3000;
		// Waits three seconds of real time so that server replies can fill MainActivity's views
		// before they are printed.
		TestHelper.waitFor(() -> System.currentTimeMillis() > end);
		print(screen.findViewById(android.R.id.content), "");
	}
	
	/**
	 * Prints one line per view: class name, resource entry name when an id is set, quoted text for
	 * TextViews, and "(hidden)" when isShown is false. Children follow, indented two more spaces.
	 */
	static void print(View view, String indent)
	{
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isShown() ? "" : " (hidden)"));
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
