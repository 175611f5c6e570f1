/*
 * Shows a success dialog built from dialog_enroll_success. Its close button goes through
 * EnrollCloseListener, which only sends a message and does not dismiss, so the dialog closes
 * through the public dismiss, the back key, or code elsewhere.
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

public class EnrollSuccessDialog {

    Context context;
    Dialog dialog;
    View contentView;
    TextView closeButton;

    public EnrollSuccessDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_enroll_success, null);
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Width is the screen width minus 20dp; height is a fixed 265dp.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 265.0F));

        closeButton = (TextView) contentView.findViewById(R.id.text_dialog_enroll_success_close);
        closeButton.setOnClickListener(new EnrollCloseListener(this));
    }

    /**
     * Only valid after show, since that is where dialog is created.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
