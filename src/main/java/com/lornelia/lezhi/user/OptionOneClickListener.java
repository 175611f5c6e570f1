package com.lornelia.lezhi.user;

import android.view.View;

class OptionOneClickListener implements View.OnClickListener {

    final ModifyUserInfoActivity activity;

    OptionOneClickListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.takePhoto();
        activity.pictureDialog.dismiss();
    }
}
