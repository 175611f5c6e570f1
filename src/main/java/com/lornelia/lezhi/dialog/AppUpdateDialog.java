/*
 * Shows a fixed-size dialog built from dialog_app_update; its ok text dismisses it through
 * AppUpdateDismissListener, which reads this object's dialog field, so that listener only works
 * once show has run.
 */
package com.lornelia.lezhi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.security.CommonUtils;

public class AppUpdateDialog {

    Context context;
    Dialog dialog;
    View contentView;
    TextView okButton;

    public AppUpdateDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, null);
        // setContentView comes after show so it replaces the content AlertDialog installs when
        // first shown.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        // Width is the screen width minus 20dp; height is a fixed 175dp.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 175.0F));

        okButton = (TextView) contentView.findViewById(R.id.text_dialog_app_update_ok);
        okButton.setOnClickListener(new AppUpdateDismissListener(this));
    }
}
