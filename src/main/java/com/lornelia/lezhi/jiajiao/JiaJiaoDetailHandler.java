/*
 * Handles messages posted to the course detail screen. A message with arg1 1001 opens
 * EnrollActivity for one course, passing the course name with the detail's teacher and source,
 * then plays the enter-from-right transition.
 */
package com.lornelia.lezhi.jiajiao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lornelia.lezhi.enroll.EnrollActivity;

class JiaJiaoDetailHandler extends Handler {

    final JiaJiaoDetailActivity detailActivity;

    JiaJiaoDetailHandler(JiaJiaoDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only arg1 1001 is acted on; any other value matches no case and the message is ignored.
        switch (msg.arg1) {
            case 1001:
                // arg2 holds the index of the chosen course in the detail list
                int tag = msg.arg2;
                Intent intent = new Intent(detailActivity.context, EnrollActivity.class);
                intent.putExtra("name", detailActivity.detail.list.get(tag).courses);
                intent.putExtra("teacher", detailActivity.detail.teacher);
                intent.putExtra("source", detailActivity.detail.source);
                detailActivity.context.startActivity(intent);
                detailActivity.enterFromRight();
                break;
        }
    }

}
