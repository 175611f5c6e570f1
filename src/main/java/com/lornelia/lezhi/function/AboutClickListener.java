/*
 * Click handler that closes the AboutActivity it was given by calling finishToRight on it.
 */
package com.lornelia.lezhi.function;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishToRight();
    }
}
