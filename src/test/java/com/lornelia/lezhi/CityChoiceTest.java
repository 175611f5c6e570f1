/*
 * Checks city picking end to end: MainActivity opens CityChooseActivity for a result, a province
 * and then a city are chosen, and the pick shows on MainActivity and persists into a new
 * MainActivity.
 */
package com.lornelia.lezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.lezhi.function.CityChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest
{
	@Test
	public void aCityPickedInAProvinceIsShownAndStoredByMain()
	{
		TestHelper.launch();
		MainActivity main = TestHelper.open(MainActivity.class);
		TextView cityText = main.findViewById(R.id.text_main_city);
		// MainActivity settles on 北京 after start.
		TestHelper.waitFor(() -> cityText.getText().toString().equals("北京"));
		main.findViewById(R.id.view_main_city).performClick();
		// The chooser is started for a result, so the request is kept to hand the result back
		// later.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		CityChooseActivity city = TestHelper.open(CityChooseActivity.class, request.intent);
		ListView provinces = city.findViewById(R.id.listView_city_choice_province);
		ListView cities = city.findViewById(R.id.listView_city_choice_city);
		TestHelper.waitFor(() -> provinces.getAdapter() != null);
		
		// Row 0 is the current city, rows 1 to 8 are hot cities under one header, and provinces
		// start at row 9; 湖北 is row 26.
		assertEquals("当前城市 北京", row(provinces, 0));
		assertEquals("热门城市 北京", row(provinces, 1));
		assertEquals("成都", row(provinces, 8));
		assertEquals("省份 北京", row(provinces, 9));
		assertEquals("湖北", row(provinces, 26));
		provinces.performItemClick(null, 26, 26);
		assertEquals(View.GONE, provinces.getVisibility());
		assertEquals("武汉", row(cities, 0));
		
		city.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back while cities are shown returns to the provinces instead of closing the chooser.
		assertFalse(city.isFinishing());
		assertEquals(View.VISIBLE, provinces.getVisibility());
		assertEquals(View.GONE, cities.getVisibility());
		
		provinces.performItemClick(null, 26, 26);
		cities.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		assertEquals(100, shadowOf(city).getResultCode());
		// The result is handed to MainActivity explicitly with receiveResult.
		shadowOf(main).receiveResult(request.intent, 100, shadowOf(city).getResultIntent());
		assertEquals("武汉", cityText.getText().toString());
		// A new MainActivity also shows 武汉, so the choice was stored and not only displayed.
		TextView later = TestHelper.open(MainActivity.class).findViewById(R.id.text_main_city);
		assertEquals("武汉", later.getText().toString());
	}
	
	/** The series header (when shown) and the name, as the row shows them. */
	static String row(ListView list, int position)
	{
		// Builds the row through the adapter. The null check covers layouts that have no series
		// view.
		View row = list.getAdapter().getView(position, null, list);
		String name = TestHelper.text(row, R.id.text_city_choice_province_name);
		View series = row.findViewById(R.id.view_city_choice_province_series);
		if (series == null || series.getVisibility() != View.VISIBLE)
		{
			return name;
		}
		return TestHelper.text(row, R.id.text_city_choice_province_series) + " " + name;
	}
}
