/*
 * Tests the school list screen under Robolectric. It opens the screen from the main screen, waits
 * for the first page of 10 rows, and loads more to reach 12. Picking from the three filter menus
 * reloads the list, and the filters act together. It also checks the no-data view, the list coming
 * back when a filter is cleared, and the detail a row opens, including its picture, which loads in
 * the background. Every check after a click is a waitFor, because the rows arrive later.
 */
package com.lornelia.lezhi.school;

import static com.lornelia.lezhi.TestHelper.choose;
import static com.lornelia.lezhi.TestHelper.loadMore;
import static com.lornelia.lezhi.TestHelper.row;
import static com.lornelia.lezhi.TestHelper.rows;
import static com.lornelia.lezhi.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lornelia.lezhi.MainActivity;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest
{
	@Test
	public void filtersReloadThePagedListAndARowOpensTheDetail()
	{
		MainActivity main = TestHelper.main();
		main.findViewById(R.id.view_main_item_2).performClick();
		SchoolActivity school = TestHelper.next(main, SchoolActivity.class);
		ListView list = school.findViewById(R.id.xListView_school);
		// The first page holds 10 rows; loadMore is expected to add the remaining 2.
		TestHelper.waitFor(() -> rows(list) == 10);
		assertEquals("小学", text(school, R.id.text_school_filter_2));
		loadMore(list);
		TestHelper.waitFor(() -> rows(list) == 12);
		assertEquals("少儿英语暑期班", row(list, 12, R.id.text_school_list_item_name));
		
		// Each choice narrows the rows already filtered: 3 rows with the first filter, then 1 row
		// after the second filter is added.
		choose(school, R.id.view_school_filter_1, 2);
		TestHelper.waitFor(() -> rows(list) == 3);
		assertEquals("博学课堂", text(school, R.id.text_school_filter_1));
		assertEquals("奥数思维小班", row(list, 2, R.id.text_school_list_item_name));
		choose(school, R.id.view_school_filter_2, 1);
		TestHelper.waitFor(() -> rows(list) == 1);
		assertEquals("初中英语小班", row(list, 1, R.id.text_school_list_item_name));
		choose(school, R.id.view_school_filter_3, 3);
		// When the third filter leaves nothing, the no-data text shows; resetting the first filter
		// to entry 0 must show the list again.
		TestHelper.waitFor(() -> school.findViewById(R.id.text_school_no_data).getVisibility() == View.VISIBLE);
		choose(school, R.id.view_school_filter_1, 0);
		TestHelper.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("初中 - 物理", row(list, 1, R.id.text_school_list_item_subject));
		
		// Clicks list position 1; the detail that opens must be the physics class whose subject
		// was checked above.
		shadowOf(list).performItemClick(1);
		SchoolDetailActivity detail = TestHelper.next(school, SchoolDetailActivity.class);
		TestHelper.waitFor(() -> text(detail, R.id.text_school_detail_name).equals("初中物理周末班"));
		assertEquals("￥980.0 起", text(detail, R.id.text_school_detail_price));
		assertEquals("周一至周五 18:30-20:00", text(detail, R.id.text_school_detail_time));
		assertEquals("北京朝阳北路24号", text(detail, R.id.text_school_detail_address));
		assertEquals("信息由新航道学堂提供", text(detail, R.id.text_school_detail_source));
		ImageView picture = detail.findViewById(R.id.img_school_detail_pic);
		// The picture loads later, so the wait ends only once the decoded bitmap is 64 px wide.
		TestHelper.waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
	}
}
