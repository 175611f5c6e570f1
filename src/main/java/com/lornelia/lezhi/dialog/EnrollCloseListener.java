/*
 * The close click sends a message with arg1 1002 to EnrollActivity's static enrollHandler when one
 * is set. It never dismisses the dialog itself, so with no handler set the click does nothing.
 */
package com.lornelia.lezhi.dialog;

import android.os.Message;
import android.view.View;

import com.lornelia.lezhi.enroll.EnrollActivity;

class EnrollCloseListener implements View.OnClickListener {

    final EnrollSuccessDialog owner;

    EnrollCloseListener(EnrollSuccessDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (EnrollActivity.enrollHandler != null) {
            Message msg = new Message();
            msg.arg1 = 1002;
            EnrollActivity.enrollHandler.sendMessage(msg);
        }
    }
}
