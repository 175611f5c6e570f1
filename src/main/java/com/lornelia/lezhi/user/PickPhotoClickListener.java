/*
 * Click handler that calls the activity's pickPhoto and then dismisses pictureDialog, in that
 * order.
 */
package com.lornelia.lezhi.user;

import android.view.View;

class PickPhotoClickListener implements View.OnClickListener {

    final ModifyUserInfoActivity activity;

    PickPhotoClickListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.pickPhoto();
        activity.pictureDialog.dismiss();
    }
}
