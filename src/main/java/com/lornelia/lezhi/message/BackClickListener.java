/*
 * Click listener that keeps a MessageActivity and, on any click, calls its finishToRight.
 */
package com.lornelia.lezhi.message;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MessageActivity activity;

    BackClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishToRight();
    }
}
