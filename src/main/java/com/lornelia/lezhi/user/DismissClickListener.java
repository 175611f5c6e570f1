/*
 * Click handler that closes the pictureDialog held by the given ModifyUserInfoActivity whenever
 * the view it is attached to is clicked.
 */
package com.lornelia.lezhi.user;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ModifyUserInfoActivity activity;

    DismissClickListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.pictureDialog.dismiss();
    }
}
