/*
 * Registers a new account by phone number: the user requests a verification code, then enters the
 * code and a password twice. The code is generated locally, sent through requestApi and held with
 * the phone it went to, while a 60-second timer blocks the code button. register sends the phone
 * and an MD5 hash of the password. On a successful reply RegisterReceiver logs in at once with the
 * returned phone and pwd, and a successful login reply closes the screen. Both replies arrive on
 * one receiver, registered in onCreate and unregistered in onDestroy.
 */
package com.lornelia.lezhi.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.CommonUtils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    View backView;
    TextView codeButton;
    TextView registerButton;
    EditText phoneInput;
    EditText codeInput;
    EditText pwdInput;
    EditText repwdInput;
    Context context;
    /**
     * The last code sent; register compares the typed code against it.
     */
    String verificationCode = "";
    /**
     * Phone the code was sent to; register rejects the code if the phone field has changed since.
     */
    String codePhone = "";
    RegisterCountDownTimer countDownTimer;
    RegisterReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        context = this;
        // 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60
        // seconds.
        countDownTimer = new RegisterCountDownTimer(60000, 1000);
        backView = findViewById(R.id.view_back_register);
        codeButton = (TextView) findViewById(R.id.text_register_key);
        registerButton = (TextView) findViewById(R.id.text_register_register);
        phoneInput = (EditText) findViewById(R.id.edit_text_register_phone);
        codeInput = (EditText) findViewById(R.id.edit_text_register_key);
        pwdInput = (EditText) findViewById(R.id.edit_text_register_pwd);
        repwdInput = (EditText) findViewById(R.id.edit_text_register_re_pwd);
        backView.setOnClickListener(new RegisterClickListener());
        codeButton.setOnClickListener(new RegisterClickListener());
        registerButton.setOnClickListener(new RegisterClickListener());
        receiver = new RegisterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.2");
        filter.addAction("com.lezhi.1");
        // com.lezhi.2 carries the registration result and com.lezhi.1 the follow-up login result.
        registerReceiver(receiver,filter);
    }

    class RegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_register:
                    finishToRight();
                    break;
                case R.id.text_register_key:
                    sendCode();
                    break;
                case R.id.text_register_register:
                    register();
                    break;
            }
        }
    }

    private void sendCode() {
        // Spaces are kept here, so a phone typed with spaces counts them toward the length.
        String userPhone = phoneInput.getText().toString();
        // Empty input gets its own message; otherwise only a minimum length of 11 is checked, and
        // longer input is accepted as is.
        if (userPhone.length() == 0)
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
        else if (userPhone.length() < 11)
            Toast.makeText(context, "手机号码格式错误,请重新输入", Toast.LENGTH_SHORT).show();
        else {
            verificationCode = "" + CommonUtils.randomCode();
            countDownTimer.start();
            AppGlobals.requestApi.sendCode(userPhone, verificationCode);
            codePhone = userPhone;
        }
    }

    private void register() {
        String userPhone = phoneInput.getText().toString();
        String key = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        String repwd = repwdInput.getText().toString();
        // Checks run in order and stop at the first failure. The code must match both
        // verificationCode and the phone it was sent to: requesting a code for one number and then
        // editing the field makes even the right code count as wrong.
        if (userPhone.length() == 0)
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
        else if (key.length() == 0)
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
        else if (!key.equals(verificationCode) || !userPhone.equals(codePhone))
            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
        else if (pwd.length() == 0)
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        else if (repwd.length() == 0)
            Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
        else if (!pwd.equals(repwd))
            Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        else {
            showLoading();
            // Loading stays visible through both the registration and the automatic login that
            // follows, and the receiver hides it.
            AppGlobals.requestApi.register(userPhone, CommonUtils.md5(pwd));
        }
    }

    class RegisterCountDownTimer extends CountDownTimer {

        public RegisterCountDownTimer(long millisInFuture, long countDownInterval) {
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
            // Integer division gives whole seconds left, e.g. 42500 ms shows 42秒; onFinish makes
            // the button clickable again.
            codeButton.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    class RegisterReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.lezhi.2")) {
                    String result = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(result);
                    // The server's msg is shown for success and failure alike.
                    Toast.makeText(RegisterActivity.this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // On code 0 the automatic login follows; any other code ends the flow, and
                    // only that branch hides the loading indicator here.
                    if (json.getInt("code") == 0) {
                        // log in right away with the credentials returned by registration
                        JSONObject userJson = new JSONObject(json.getString("data"));
                        String phone = userJson.getString("phone");
                        // The pwd from the reply goes to login as is, with no MD5 step, unlike the
                        // typed password in register.
                        String pwd = userJson.getString("pwd");
                        AppGlobals.requestApi.login(phone, pwd);
                    }else
                        hideLoading();
                } else if (intent.getAction().equals("com.lezhi.1")) {
                    String result = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(result);
                    // Hidden before code is checked, so a failed login also clears the indicator;
                    // the screen then stays open with no message.
                    hideLoading();
                    if (json.getInt("code") == 0) {
                        Toast.makeText(RegisterActivity.this.context, "注册成功", Toast.LENGTH_SHORT).show();
                        RegisterActivity.this.finishToRight();
                    }
                }
            } catch (Exception e) {
                // Missing data or malformed JSON is caught and only logged, with no toast.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Stops the countdown so its callbacks do not run after the screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
