/*
 * Shows a caller-supplied message in dialog_confirm with two buttons: confirm starts LoginActivity
 * through ConfirmLoginListener, and cancel only dismisses through ConfirmCancelListener. Both
 * listeners read this object's context and dialog fields, and dialog is set in show, so nothing
 * works before show. Each show call builds a new dialog and replaces the field.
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

public class ConfirmDialog {

    String message;
    Context context;
    Dialog dialog;
    View contentView;
    boolean initialized = false;

    TextView confirmButton;
    TextView cancelButton;
    TextView messageText;

    public ConfirmDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Height is fixed at 126dp whatever the message length; width is the screen width minus
        // 20dp.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 126.0F));
        initialized = true;

        confirmButton = (TextView) contentView.findViewById(R.id.text_confirm_dialog_ok);
        messageText = (TextView) contentView.findViewById(R.id.text_confirm_dialog_text);
        cancelButton = (TextView) contentView.findViewById(R.id.text_confirm_dialog_cancel);

        // The text comes from the string given to the constructor, set once the layout is
        // inflated.
        messageText.setText(message);
        confirmButton.setOnClickListener(new ConfirmLoginListener(this));
        cancelButton.setOnClickListener(new ConfirmCancelListener(this));
    }
}
