/*
 * Walks the deposit screens from the main screen: the paged list, its two filters, the detail's
 * type labels and the call button's permission flow. Each filter choice reloads the list from its
 * first page, as the row counts show: 13 rows over two pages drop to 5 and then to 2.
 */
package com.lornelia.lezhi.deposit;

import static com.lornelia.lezhi.TestHelper.choose;
import static com.lornelia.lezhi.TestHelper.loadMore;
import static com.lornelia.lezhi.TestHelper.row;
import static com.lornelia.lezhi.TestHelper.rows;
import static com.lornelia.lezhi.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.lezhi.MainActivity;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositTest
{
	@Test
	public void gradeAndTypeReloadThePagedListAndTheDetailCalls()
	{
		MainActivity main = TestHelper.main();
		main.findViewById(R.id.view_main_item_5).performClick();
		DepositActivity deposit = TestHelper.next(main, DepositActivity.class);
		ListView list = deposit.findViewById(R.id.xListView_deposit);
		// A page holds 10 rows, and loading more adds the remaining 3.
		TestHelper.waitFor(() -> rows(list) == 10);
		loadMore(list);
		TestHelper.waitFor(() -> rows(list) == 13);
		// Picks position 2 of the first filter's popup, after which the filter's label shows the
		// chosen grade.
		choose(deposit, R.id.view_deposit_filter_1, 2);
		TestHelper.waitFor(() -> rows(list) == 5);
		assertEquals("四至六年级", text(deposit, R.id.text_deposit_filter_1));
		choose(deposit, R.id.view_deposit_filter_2, 1);
		TestHelper.waitFor(() -> rows(list) == 2);
		assertEquals("北京知行学堂托管中心10", row(list, 2, R.id.text_deposit_list_item_name));
		
		// Position 1 is the first row after the header.
		shadowOf(list).performItemClick(1);
		DepositDetailActivity detail = TestHelper.next(deposit, DepositDetailActivity.class);
		TextView name = detail.findViewById(R.id.text_deposit_detail_name);
		TestHelper.waitFor(() -> name.getText().toString().equals("北京小太阳托管5部"));
		// This record's types fill the labels up to the third, so the fourth label and the no-type
		// label must stay hidden.
		TextView third = detail.findViewById(R.id.text_deposit_detail_type_3);
		assertEquals("作业辅导", third.getText().toString());
		assertEquals(View.VISIBLE, third.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.text_deposit_detail_type_4).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.text_deposit_detail_type_null).getVisibility());
		// The first click without the permission only requests CALL_PHONE. After the grant, the
		// second click starts an ACTION_CALL intent with a tel: URI.
		detail.findViewById(R.id.view_deposit_detail_call).performClick();
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		detail.findViewById(R.id.view_deposit_detail_call).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-61235011", call.getDataString());
		
		// a detail that failed to load has no number to call
		DepositDetailActivity missing = TestHelper.open(DepositDetailActivity.class, new Intent().putExtra("id", "999"));
		TestHelper.waitForToast("该托管机构不存在");
		missing.findViewById(R.id.view_deposit_detail_call).performClick();
		assertEquals("很抱歉,暂无联系电话", ShadowToast.getTextOfLatestToast());
	}
}
