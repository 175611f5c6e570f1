/*
 * Drives the nearby-education map screen end to end under Robolectric. From the main screen it
 * waits for the city, opens the screen, and checks which places each category tab and each filter
 * in the popup yields. It then taps markers on the stub map, turning a place's location into a
 * screen point, to open the place's info window and then its detail popup. There the phone row
 * must either start a call or report that no number exists. The field around holds the screen
 * under test for every helper, and search relies on the screen swapping in a new place list after
 * each search.
 */
package com.lornelia.lezhi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lornelia.lezhi.MainActivity;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.TestHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AroundEducationTest
{
	/**
	 * Set by the test before any helper runs; every helper reads the screen through it.
	 */
	AroundEducationActivity around;
	
	@Test
	public void categoriesSearchNearbyAndAMarkerLeadsToItsDetailAndCall()
	{
		TestHelper.launch();
		MainActivity main = TestHelper.open(MainActivity.class);
		TextView city = main.findViewById(R.id.text_main_city);
		TestHelper.waitFor(() -> city.getText().toString().equals("北京"));
		main.findViewById(R.id.view_main_item_6).performClick();
		around = TestHelper.next(main, AroundEducationActivity.class);
		// Granted before any phone row is pressed, so the calls that assertCall checks can be
		// started.
		shadowOf(around.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// The first result comes from the search the screen runs on its own; the two names checked
		// next are that result.
		TestHelper.waitFor(() -> !around.poiList.isEmpty());
		assertEquals("[晨光英语学校, 西华英语角]", names());
		
		search(R.id.text_around_education_bottom_2, "[晨光英语学校, 南池子中学, 小树苗托管中心, 启明培训学校, 东华小学, 明德初级中学, 文华高级中学]");
		search(R.id.text_around_education_bottom_3, "[快乐托管班, 小树苗托管中心]");
		search(R.id.text_around_education_bottom_4, "[晨光英语学校, 启明培训学校]");
		int[] filters = {R.id.text_map_pop_filter_1, R.id.text_map_pop_filter_2, R.id.text_map_pop_filter_3};
		String[] found = {"[阳光小学, 东华小学]", "[南池子中学, 明德初级中学]", "[南池子中学, 文华高级中学]"};
		for (int i = 0; i < 3; i++)
		{
			around.findViewById(R.id.text_around_education_bottom_5).performClick();
			search(filters[i], around.filterPopup.getContentView(), found[i]);
			// The fifth tab takes the name of the chosen filter, so filters 1, 2 and 3 give
			// categories[4], [5] and [6].
			assertEquals(around.categories[4 + i], around.tabs[4].getText().toString());
		}
		
		openDetail(1, "文华高级中学", "高中");
		assertEquals("北京市东城区菖蒲河路3号", around.addressText.getText().toString());
		around.phoneRowView.performClick();
		assertCall("tel:010-65120041");
		// A tap at (2, 2) hits neither the info window nor a marker, so the stub map hands it to
		// the touch listener, and the window is expected to close.
		tap(new Point(2, 2));
		assertFalse(around.infoWindowShown);
		
		search(R.id.text_around_education_bottom_1, "[晨光英语学校, 西华英语角]");
		openDetail(1, "西华英语角", "英语");
		assertEquals("暂无联系电话", around.phoneText.getText().toString());
		around.phoneRowView.performClick();
		assertEquals("很抱歉,暂无联系电话", ShadowToast.getTextOfLatestToast());
		openDetail(0, "晨光英语学校", "英语");
		around.phoneRowView.performClick();
		// The third item of the dialog that the phone row opens is expected to call the mobile
		// number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertCall("tel:13800000001");
	}
	
	private void search(int tab, String expected)
	{
		// Tabs on the screen itself are looked up from the decor view; the overload below also
		// takes the filter popup's content view.
		search(tab, around.getWindow().getDecorView(), expected);
	}
	
	private void search(int tab, android.view.View root, String expected)
	{
		// Kept by reference: the wait ends only when the screen puts a new list object in poiList,
		// so a search that refilled the same list would never end the wait.
		List<PoiInfo> before = around.poiList;
		root.findViewById(tab).performClick();
		TestHelper.waitFor(() -> around.poiList != before);
		assertEquals(expected, names());
	}
	
	private String names()
	{
		// Gives the names in list order as List.toString prints them, for example [晨光英语学校, 西华英语角].
		List<String> names = new ArrayList<>();
		for (PoiInfo poi : around.poiList)
		{
			names.add(poi.name);
		}
		return names.toString();
	}
	
	/** Taps the marker of the i-th place (until the worker has added it), then its info window. */
	private void openDetail(int i, String name, String type)
	{
		Point p = around.baiduMap.getProjection().toScreenLocation(around.poiList.get(i).location);
		// The marker may not be added yet, so the tap repeats until the window shows. tap always
		// returns true, so only infoWindowShown decides. The stub puts an icon's bottom centre at
		// the point, so 16 px up lands inside it.
		TestHelper.waitFor(() -> tap(new Point(p.x, p.y - 16)) && around.infoWindowShown);
		assertEquals(name, around.markerNameText.getText().toString());
		assertEquals(type, around.markerTypeText.getText().toString());
		// A tap 35 px above and 10 px right of the place's point is expected to hit the info
		// window above the marker and open the detail popup.
		tap(new Point(p.x + 10, p.y - 35));
		assertTrue(around.detailPopup.isShowing());
		assertEquals(name, around.detailNameText.getText().toString());
	}
	
	private boolean tap(Point p)
	{
		// DOWN and UP share one time and point; the stub map counts that as a tap on whatever the
		// DOWN hit.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
		{
			around.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p.x, p.y, 0));
		}
		// Returns true only so the call can sit inside a waitFor condition.
		return true;
	}
	
	private void assertCall(String number)
	{
		// When no activity was started this is null, and the next line throws.
		Intent call = shadowOf(around).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(number, call.getDataString());
	}
}
