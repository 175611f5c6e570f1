/*
 * Runs 800 ms after a valid submit in FeedbackActivity. It shows the thanks toast, calls
 * hideLoading to end the wait submit began, and closes the form with finishToRight.
 */
package com.lornelia.lezhi.function;

import android.widget.Toast;

class FeedbackThanksTask implements Runnable {
    final FeedbackActivity activity;

    FeedbackThanksTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "感谢您的反馈!", Toast.LENGTH_SHORT).show();
        activity.hideLoading();
        activity.finishToRight();
    }
}
