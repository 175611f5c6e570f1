/*
 * Checks that the main screen shows the located city, stores it through PrefsStore and fills its
 * class list for that city. The second open sets a system property that points the location lookup
 * at a different properties file, and a finally block clears it so later tests see the default
 * city again.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lornelia.lezhi.data.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLocationTest
{
	@Test
	public void theFixGivesTheLocatedCityAndThatCitysClassList()
	{
		TestHelper.launch();
		MainActivity main = TestHelper.open(MainActivity.class);
		assertCityAndList(main, "北京", 17, "阅读写作精品班");
		
		System.setProperty("baidu.location", "stubs/baidu/location-shanghai.properties");
		try
		{
			assertCityAndList(TestHelper.open(MainActivity.class), "上海", 5, "阅读写作小班");
		}
		finally
		{
			System.clearProperty("baidu.location");
		}
	}
	
	private static void assertCityAndList(MainActivity main, String city, int count, String firstTitle)
	{
		ListView list = main.findViewById(R.id.main_class_list);
		// The list is filled by an asynchronous reply, so wait for it before checking the city,
		// the stored city or any row.
		TestHelper.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(city, TestHelper.text(main, R.id.text_main_city));
		assertEquals(city, new PrefsStore(main).getLocatedCity());
		assertEquals(count, list.getAdapter().getCount());
		assertEquals(firstTitle, TestHelper.row(list, 0, R.id.text_main_class_list_item_title));
	}
}
