/*
 * Confirms a phone change. The typed code must equal the one last generated, and the typed number
 * must equal the one the code was sent to; then the new number is saved and the change is
 * requested.
 */
package com.lornelia.lezhi.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelia.lezhi.data.AppGlobals;

class PhoneConfirmListener implements View.OnClickListener {
    final EditText phoneInput;
    final EditText keyInput;
    final ModifyUserInfoActivity activity;
    PhoneConfirmListener(ModifyUserInfoActivity activity, EditText keyInput, EditText phoneInput){
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.keyInput = keyInput;
    }
    @Override
    public void onClick(View v) {
        String key = keyInput.getText().toString();
        // Because the number is compared too, editing the number after requesting a code is
        // rejected; if no code was requested, verifyCode is null and equals returns false.
        if (key.equals(activity.verifyCode) && phoneInput.getText().toString().equals(activity.codePhone)) {
            activity.newPhone = phoneInput.getText().toString();
            activity.showLoading();
            AppGlobals.requestApi.modifyUserPhone(activity.newPhone, "" + activity.getCurrentUser().id);
        } else {
            Toast.makeText(activity.context, "验证码不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
