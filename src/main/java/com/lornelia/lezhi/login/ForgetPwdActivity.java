/*
 * Resets a forgotten password in two steps: the user requests a verification code for a phone
 * number, then enters that code and the new password twice. The code is generated locally, kept in
 * verificationCode and sent through requestApi, while a 60-second timer blocks the code button.
 * The reset request carries an MD5 hash of the new password and the phone saved when the code was
 * sent. Its result arrives as a broadcast handled by ForgetPwdReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lornelia.lezhi.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.CommonUtils;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    Context context;
    View backView;
    TextView modifyButton;
    TextView codeButton;
    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;
    EditText repasswordInput;
    UserBean user;
    /**
     * The code last sent; modifyPassword compares the typed code against it.
     */
    String verificationCode = "";
    /**
     * Phone captured when the code was sent; the reset uses this value, not whatever the phone
     * field holds later.
     */
    String phone = "";
    ForgetPwdCountDownTimer countDownTimer;
    ForgetPwdReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        context = this;
        // 60000 ms in total with a tick every 1000 ms, so the code button counts down from about
        // 60 seconds.
        countDownTimer = new ForgetPwdCountDownTimer(60000, 1000);
        user = getCurrentUser();
        backView = findViewById(R.id.view_back_forget_pwd);
        phoneInput = (EditText) findViewById(R.id.edit_text_forget_pwd_phone);
        codeInput = (EditText) findViewById(R.id.edit_text_forget_pwd_key);
        passwordInput = (EditText) findViewById(R.id.edit_text_forget_pwd_pwd);
        repasswordInput = (EditText) findViewById(R.id.edit_text_forget_pwd_repwd);
        codeButton = (TextView) findViewById(R.id.text_forget_pwd_key);
        modifyButton = (TextView) findViewById(R.id.text_forget_pwd_modify);
        receiver = new ForgetPwdReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.17");
        filter.addAction("com.lezhi.2.2");
        // Listens for the reset result and the network-failure action; this must stay paired with
        // the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, filter);
        backView.setOnClickListener(new ForgetPwdClickListener());
        codeButton.setOnClickListener(new ForgetPwdClickListener());
        modifyButton.setOnClickListener(new ForgetPwdClickListener());
    }

    private void sendCode() {
        // Spaces are removed first, so "123 4567 8901" counts as 11 characters and passes the
        // length check.
        String userPhone = phoneInput.getText().toString().replaceAll(" ", "");
        // Only a minimum length of 11 is checked; longer input or non-digit characters get through
        // this test.
        if (userPhone.length() < 11)
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        else {
            verificationCode = "" + CommonUtils.randomCode();
            countDownTimer.start();
            AppGlobals.requestApi.sendCode(userPhone, verificationCode);
            phone = userPhone;
        }
    }

    private void modifyPassword() {
        String code = codeInput.getText().toString().replaceAll(" ", "");
        String password = passwordInput.getText().toString().replaceAll(" ", "");
        String repassword = repasswordInput.getText().toString().replaceAll(" ", "");
        // Checks run in order and the first failure shows its message and stops: empty code, wrong
        // code, empty password, empty confirmation, then mismatch.
        if (code.length() == 0)
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
        else if (!code.equals(verificationCode))
            Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
        else if (password.length() == 0)
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
        else if (repassword.length() == 0)
            Toast.makeText(context, "请确认新密码", Toast.LENGTH_SHORT).show();
        else if (!password.equals(repassword))
            Toast.makeText(context, "新密码两次输入不一致,请重新输入", Toast.LENGTH_SHORT).show();
        else {
            showLoading();
            // The password is sent as its MD5 hash; the loading indicator stays until
            // ForgetPwdReceiver hides it.
            AppGlobals.requestApi.resetUserPwd(CommonUtils.md5(password), phone);
        }
    }

    class ForgetPwdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_forget_pwd:
                    finishToRight();
                    break;
                case R.id.text_forget_pwd_key:
                    sendCode();
                    break;
                case R.id.text_forget_pwd_modify:
                    modifyPassword();
                    break;
            }
        }
    }

    class ForgetPwdCountDownTimer extends CountDownTimer {

        public ForgetPwdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeButton.setText("重新获取");
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            // Whole seconds left by integer division, e.g. 42500 ms shows 42秒; the button stays
            // unclickable until onFinish.
            codeButton.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    class ForgetPwdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only this result action parses JSON; code 0 means success and closes the screen,
                // any other code shows the server's msg.
                if (intent.getAction().equals("com.lezhi.17")) {
                    hideLoading();
                    String result = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        Toast.makeText(ForgetPwdActivity.this.context, "修改成功", Toast.LENGTH_SHORT).show();
                        ForgetPwdActivity.this.finishToRight();
                    } else
                        Toast.makeText(ForgetPwdActivity.this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("com.lezhi.2.2")) {
                    // Network failure: hide the loading indicator so the user can try again.
                    ForgetPwdActivity.this.hideLoading();
                    Toast.makeText(ForgetPwdActivity.this.context, "网络错误,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing data extra or malformed JSON lands here and is only logged; the
                // loading indicator was already hidden before parsing.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Cancel the timer so its callbacks stop changing the code button after the screen is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
