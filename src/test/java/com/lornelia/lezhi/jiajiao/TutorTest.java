/*
 * Covers the tutor screens reached from the main screen's first, third and fourth items. These are
 * a two-level filter of levels and classes, the paged list it opens with load-more and
 * pull-to-refresh, and the tutor detail with its four tab panels. The art and sport filters open
 * JiaJiaoActivity too and share the same list ids, which is why pick accepts any filter activity.
 */
package com.lornelia.lezhi.jiajiao;

import static com.lornelia.lezhi.TestHelper.loadMore;
import static com.lornelia.lezhi.TestHelper.row;
import static com.lornelia.lezhi.TestHelper.rows;
import static com.lornelia.lezhi.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.lezhi.MainActivity;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.TestHelper;
import com.lornelia.lezhi.art.ArtFilterActivity;
import com.lornelia.lezhi.sport.SportFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorTest
{
	/** Drags the list down past its header, letting it lay out between moves, and lets go. */
	static void pullDown(ListView list)
	{
		long t = SystemClock.uptimeMillis();
		// Moves from y 10 to 410 in steps of 100, with a DOWN first and then MOVEs. Idling after
		// each event lets the header grow before the next move, and the UP at 410 releases it.
		for (int y = 0; y <= 400; y += 100)
		{
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 410, 0));
	}
	
	/** Picks the class at position of the level at level on a filter screen; returns the list it opens. */
	static JiaJiaoActivity pick(Activity filter, int level, int position)
	{
		ListView levels = filter.findViewById(R.id.listView_jia_jiao_filter_level);
		// The levels come from the server, so wait for all three before clicking.
		TestHelper.waitFor(() -> levels.getAdapter().getCount() == 3);
		// Clicking a level replaces the class list, so the level must be picked before the class
		// position.
		shadowOf(levels).performItemClick(level);
		shadowOf((ListView) filter.findViewById(R.id.listView_jia_jiao_filter_class)).performItemClick(position);
		return TestHelper.next(filter, JiaJiaoActivity.class);
	}
	
	@Test
	public void filterListPagesAndDetailWithTabs()
	{
		MainActivity main = TestHelper.main();
		main.findViewById(R.id.view_main_item_1).performClick();
		JiaJiaoFilterActivity filter = TestHelper.next(main, JiaJiaoFilterActivity.class);
		ListView levels = filter.findViewById(R.id.listView_jia_jiao_filter_level);
		ListView classes = filter.findViewById(R.id.listView_jia_jiao_filter_class);
		TestHelper.waitFor(() -> levels.getAdapter().getCount() == 3);
		// Before any click, the classes shown are those of the first level.
		assertEquals("英语", classes.getAdapter().getItem(2));
		shadowOf(levels).performItemClick(1);
		assertEquals(4, classes.getAdapter().getCount());
		assertEquals("物理", classes.getAdapter().getItem(3));
		
		JiaJiaoActivity list = pick(filter, 0, 1);
		assertEquals("小学 - 数学", text(list, R.id.text_jia_jiao_title));
		ListView tutors = list.findViewById(R.id.xListView_jia_jiao);
		// The first page holds 10 tutors. Load more brings the list to 12, and pulling down
		// reloads from page one, back to 10.
		TestHelper.waitFor(() -> rows(tutors) == 10);
		assertEquals("王晓明", row(tutors, 1, R.id.text_jia_jiao_list_item_name));
		assertEquals("￥120元", row(tutors, 1, R.id.text_jia_jiao_list_item_money));
		assertEquals("6年教龄", row(tutors, 1, R.id.text_jia_jiao_list_item_time));
		loadMore(tutors);
		TestHelper.waitFor(() -> rows(tutors) == 12);
		// Row 12 is the last data row, since row 0 is the header.
		assertEquals("孙婉清", row(tutors, 12, R.id.text_jia_jiao_list_item_name));
		assertEquals("￥80元", row(tutors, 12, R.id.text_jia_jiao_list_item_money));
		pullDown(tutors);
		TestHelper.waitFor(() -> rows(tutors) == 10);
		
		// Position 6 is the sixth tutor of the reloaded first page.
		shadowOf(tutors).performItemClick(6);
		JiaJiaoDetailActivity detail = TestHelper.next(list, JiaJiaoDetailActivity.class);
		TextView name = detail.findViewById(R.id.text_jia_jiao_detail_name);
		TestHelper.waitFor(() -> name.getText().toString().equals("杨子涵"));
		assertEquals("耐心细致、善于启发", text(detail, R.id.text_jia_jiao_detail_te_dian));
		ListView courses = detail.findViewById(R.id.listView_jia_jiao_tab_1);
		assertEquals(2, courses.getAdapter().getCount());
		assertEquals("数学提高课程", row(courses, 1, R.id.text_jia_jiao_detail_list_class));
		ListView comments = detail.findViewById(R.id.listView_jia_jiao_tab_2);
		assertEquals("上课认真，作业批改及时", row(comments, 1, R.id.text_jia_jiao_detail_pin_lun_list_item_text));
		int[] tabs = {R.id.jia_jiao_tab_1, R.id.jia_jiao_tab_2, R.id.jia_jiao_tab_3, R.id.jia_jiao_tab_4};
		int[] panels = {R.id.view_jia_jiao_tab_view_1, R.id.view_jia_jiao_tab_view_2, R.id.view_jia_jiao_tab_view_3, R.id.view_jia_jiao_tab_view_4};
		// Walking from the fourth tab to the first shows each panel once, each time with the other
		// three GONE.
		for (int i = 3; i >= 0; i--)
		{
			detail.findViewById(tabs[i]).performClick();
			for (int p = 0; p < 4; p++)
			{
				assertEquals(p == i ? View.VISIBLE : View.GONE, detail.findViewById(panels[p]).getVisibility());
			}
		}
	}
	
	@Test
	public void artAndSportFiltersOpenTheListOfTheirClass()
	{
		MainActivity main = TestHelper.main();
		main.findViewById(R.id.view_main_item_3).performClick();
		JiaJiaoActivity art = pick(TestHelper.next(main, ArtFilterActivity.class), 0, 0);
		assertEquals("乐器 - 钢琴", text(art, R.id.text_jia_jiao_title));
		ListView artList = art.findViewById(R.id.xListView_jia_jiao);
		// The art and sport lists are short, with 2 rows and 1 row, so they involve no load-more.
		TestHelper.waitFor(() -> rows(artList) == 2);
		assertEquals("罗雅婷", row(artList, 2, R.id.text_jia_jiao_list_item_name));
		
		main.findViewById(R.id.view_main_item_4).performClick();
		JiaJiaoActivity sport = pick(TestHelper.next(main, SportFilterActivity.class), 1, 0);
		assertEquals("水上 - 游泳", text(sport, R.id.text_jia_jiao_title));
		ListView sportList = sport.findViewById(R.id.xListView_jia_jiao);
		TestHelper.waitFor(() -> rows(sportList) == 1);
		assertEquals("宋若曦", row(sportList, 1, R.id.text_jia_jiao_list_item_name));
	}
}
