/*
 * Starts LoginActivity from the owner's context, then dismisses the dialog; the intent carries no
 * extras or flags.
 */
package com.lornelia.lezhi.dialog;

import android.content.Intent;
import android.view.View;

import com.lornelia.lezhi.login.LoginActivity;

class ConfirmLoginListener implements View.OnClickListener {

    final ConfirmDialog owner;

    ConfirmLoginListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, LoginActivity.class));
        owner.dialog.dismiss();
    }
}
