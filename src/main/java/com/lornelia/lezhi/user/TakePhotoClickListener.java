/*
 * Click handler that calls the activity's takePhoto and then dismisses pictureDialog.
 */
package com.lornelia.lezhi.user;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

    final ModifyUserInfoActivity activity;

    TakePhotoClickListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.takePhoto();
        activity.pictureDialog.dismiss();
    }
}
