/*
 * Click handler for a change-password form that reads the three password fields of a
 * ModifyUserInfoActivity and checks them in a fixed order. On the first failed check it shows one
 * short toast and stops; if all pass, it starts the request. The old password is checked locally
 * by comparing its CommonUtils.md5 digest with the current user's stored pwd. The new password is
 * sent to AppGlobals.requestApi as a digest too, with the user's id as a string.
 */
package com.lornelia.lezhi.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.CommonUtils;

class PasswordChangeListener implements View.OnClickListener {

    final ModifyUserInfoActivity activity;
    final EditText oldPwdField;
    final EditText newPwdField;
    final EditText confirmPwdField;

    PasswordChangeListener(ModifyUserInfoActivity activity, EditText oldPwdField,
                           EditText newPwdField, EditText confirmPwdField) {
        this.activity = activity;
        this.oldPwdField = oldPwdField;
        this.newPwdField = newPwdField;
        this.confirmPwdField = confirmPwdField;
    }

    public void onClick(View view) {
        // All spaces are removed, not just trimmed, so "a b" and "ab" count as the same password
        // and a field holding only spaces counts as empty.
        String oldPwd = oldPwdField.getText().toString().replaceAll(" ", "");
        String newPwd = newPwdField.getText().toString().replaceAll(" ", "");
        String newPwdConfirm = confirmPwdField.getText().toString()
                .replaceAll(" ", "");
        // Checks stop at the first failure, so an empty old field is reported even when the two
        // new fields also disagree.
        if (oldPwd.length() == 0) {
            Toast.makeText(activity.context, "请输入原密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (newPwd.length() == 0) {
            Toast.makeText(activity.context, "请输入新密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (newPwdConfirm.length() == 0) {
            Toast.makeText(activity.context, "请再次输入新密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (!newPwd.equals(newPwdConfirm)) {
            Toast.makeText(activity.context, "新密码两次输入不一致",
                    Toast.LENGTH_SHORT).show();
        } else if (newPwd.equals(oldPwd)) {
            Toast.makeText(activity.context, "新旧密码一致,请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.md5(oldPwd).equals(activity.getCurrentUser().pwd)) {
            Toast.makeText(activity.context, "原密码错误 ,请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The loading indicator is shown before the request is sent and is not hidden in this
            // method.
            activity.showLoading();
            AppGlobals.requestApi.modifyUserPwd(CommonUtils.md5(newPwd),
                    activity.getCurrentUser().id + "");
        }
    }
}
