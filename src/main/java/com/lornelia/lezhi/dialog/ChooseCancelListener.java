/*
 * Dismisses the ChooseClassDialog without sending any message, so the pick is discarded.
 */
package com.lornelia.lezhi.dialog;

import android.view.View;

class ChooseCancelListener implements View.OnClickListener {

    final ChooseClassDialog owner;

    ChooseCancelListener(ChooseClassDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
