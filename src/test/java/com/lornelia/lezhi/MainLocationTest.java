package com.lornelia.lezhi;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.lezhi.data.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLocationTest
{
	@Test
	public void theFixGivesTheCityAsFirstChoiceAndThatCitysClassList()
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
		ListView list = (ListView) main.findViewById(R.id.main_class_list);
		TestHelper.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(city, ((TextView) main.findViewById(R.id.text_main_city)).getText().toString());
		assertEquals(city, new PrefsStore(main).getFirstChoice());
		ListAdapter rows = list.getAdapter();
		assertEquals(count, rows.getCount());
		TextView title = (TextView) rows.getView(0, null, list).findViewById(R.id.text_main_class_list_item_title);
		assertEquals(firstTitle, title.getText().toString());
	}
}
