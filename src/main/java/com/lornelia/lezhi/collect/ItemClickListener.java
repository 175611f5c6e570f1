/*
 * Opens the detail screen for a tapped collected item. It picks JiaJiaoDetailActivity,
 * SchoolDetailActivity or DepositDetailActivity from CollectActivity.currentTab and passes the
 * item's c_collectionid as the "id" extra. It reads CollectActivity's collects list directly, so
 * it relies on that list matching the rows the adapter shows.
 */
package com.lornelia.lezhi.collect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.bean.CollectBean;
import com.lornelia.lezhi.deposit.DepositDetailActivity;
import com.lornelia.lezhi.jiajiao.JiaJiaoDetailActivity;
import com.lornelia.lezhi.school.SchoolDetailActivity;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final CollectActivity activity;

    ItemClickListener(CollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position 0 is the list's pull-to-refresh header
        CollectBean bean = activity.collects.get(position - 1);

        // Branches on the tab index 0, 1 or 2 set by selectTab, not on the server type strings
        // that loadData sends.
        if (CollectActivity.currentTab == 0)
        {
            Intent intent = new Intent(activity.context, JiaJiaoDetailActivity.class);
            // c_collectionid is turned into a String so the detail screen receives the same "id"
            // form in every branch.
            intent.putExtra("id", bean.c_collectionid + "");
            activity.context.startActivity(intent);
            activity.enterFromRight();
        } else if (CollectActivity.currentTab == 1)
        {
            Intent intent = new Intent(activity.context, SchoolDetailActivity.class);
            intent.putExtra("id", bean.c_collectionid + "");
            activity.context.startActivity(intent);
            activity.enterFromRight();
        } else
        {
            Intent intent = new Intent(activity.context, DepositDetailActivity.class);
            intent.putExtra("id", bean.c_collectionid + "");
            activity.context.startActivity(intent);
            activity.enterFromRight();
        }
    }
}
