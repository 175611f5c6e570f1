package com.lornelia.lezhi.user;

import android.view.View;

class OptionTwoClickListener implements View.OnClickListener {

    final ModifyUserInfoActivity activity;

    OptionTwoClickListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.pickPhoto();
        activity.pictureDialog.dismiss();
    }
}
