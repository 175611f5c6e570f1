/*
 * Dismisses the ConfirmDialog without starting anything; show must have run so that dialog is set.
 */
package com.lornelia.lezhi.dialog;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

    final ConfirmDialog owner;

    ConfirmCancelListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
