/*
 * Opens DepositDetailActivity for the tapped deposit, passing its id as a string extra, and plays
 * the enter-from-right transition.
 */
package com.lornelia.lezhi.deposit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DepositItemClickListener implements AdapterView.OnItemClickListener {
    final DepositActivity activity;

    DepositItemClickListener(DepositActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list's refresh header
        Intent intent = new Intent(activity.context,DepositDetailActivity.class);
        // Example: tapping position 1 opens deposits index 0. The id is sent as text to match
        // getStringExtra on the detail screen.
        intent.putExtra("id",""+activity.deposits.get(position-1).id);
        activity.context.startActivity(intent);
        activity.enterFromRight();
    }
}
