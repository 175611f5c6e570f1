/*
 * On confirm, posts a message to JiaJiaoDetailActivity's static handler with arg1 1001 and arg2
 * the selected row index, skipping the send when no handler is set, then dismisses the dialog in
 * either case.
 */
package com.lornelia.lezhi.dialog;

import android.os.Message;
import android.view.View;

import com.lornelia.lezhi.jiajiao.JiaJiaoDetailActivity;

class ChooseConfirmListener  implements View.OnClickListener  {

    final ChooseClassDialog owner;

    ChooseConfirmListener(ChooseClassDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (JiaJiaoDetailActivity.handler != null) {
            Message msg = new Message();
            msg.arg1 = 1001;
            msg.arg2 = owner.selectedIndex;
            JiaJiaoDetailActivity.handler.sendMessage(msg);
        }
        owner.dialog.dismiss();
    }
}
