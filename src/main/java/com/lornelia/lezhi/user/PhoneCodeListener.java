/*
 * Sends a verification code for a phone change. After checking the typed number, it generates a
 * code, stores it on the activity and starts the countdown. It then asks the request API to send
 * the code to that number and remembers the number in codePhone.
 */
package com.lornelia.lezhi.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.CommonUtils;

class PhoneCodeListener implements View.OnClickListener {
    final EditText phoneInput;
    final ModifyUserInfoActivity activity;
    PhoneCodeListener(ModifyUserInfoActivity activity, EditText phoneInput){
        this.activity = activity;
        this.phoneInput = phoneInput;
    }
    @Override
    public void onClick(View v) {
        String phoneNo = phoneInput.getText().toString();
        if (phoneNo.length() == 0) {
            Toast.makeText(activity.context, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (phoneNo.length() < 11) {
            Toast.makeText(activity.context, "手机号码格式错误,请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            //生成一个验证码
            activity.verifyCode = "" + CommonUtils.randomCode();
            // The timer is started before the send call and whatever its outcome, so the button
            // stays locked for 60 seconds either way.
            activity.codeTimer.start();
            //发送
            AppGlobals.requestApi.sendCode(phoneNo, activity.verifyCode);
            activity.codePhone = phoneNo;
        }
    }
}
