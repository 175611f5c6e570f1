/*
 * Dismisses the owning AppUpdateDialog; the owner's dialog field is set only in show, so show must
 * come first.
 */
package com.lornelia.lezhi.dialog;

import android.view.View;

class AppUpdateDismissListener implements View.OnClickListener {

    final AppUpdateDialog owner;

    AppUpdateDismissListener(AppUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
