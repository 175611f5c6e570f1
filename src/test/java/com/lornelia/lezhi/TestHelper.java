package com.lornelia.lezhi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.lezhi.server.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the stand-in server, the app's own start, and waiting for replies. */
public class TestHelper
{
	static StubServer server;
	
	/** Starts the stand-in server, once for all the tests. */
	public static void startServer()
	{
		try
		{
			if (server == null)
			{
				server = StubServer.start(8765);
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	/** Starts the server, then runs LoadActivity, which sets up the request queue and RequestApi. */
	public static void launch()
	{
		startServer();
		Robolectric.buildActivity(LoadActivity.class).setup();
	}
	
	/** Opens a screen as the app does, with the given intent's class and extras. */
	public static <T extends Activity> T open(Class<T> type, Intent intent)
	{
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
		assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return open(type, intent);
	}
	
	/** Runs the main looper until done holds, as replies from the server arrive on it (10 s at most). */
	public static void waitFor(BooleanSupplier done)
	{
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
}
