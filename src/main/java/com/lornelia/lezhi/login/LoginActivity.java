/*
 * Logs a user in with a name and password, and links to registration and password reset. login
 * checks the two fields and sends the name with an MD5 hash of the password through requestApi;
 * the reply comes back as a broadcast handled by LoginReceiver. The receiver also closes this
 * screen when a successful broadcast arrives on the action RegisterActivity reads as its
 * registration result. The receiver is registered in onCreate and must be unregistered in
 * onDestroy.
 */
package com.lornelia.lezhi.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

public class LoginActivity extends BaseActivity {
    View backView;
    TextView loginButton;
    TextView registerButton;
    TextView forgetPwdButton;
    EditText userNameInput;
    EditText pwdInput;
    Context context;
    LoginReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects a window feature requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        context = this;
        backView = findViewById(R.id.view_back_login);
        loginButton = (TextView) findViewById(R.id.text_login_login);
        registerButton = (TextView) findViewById(R.id.text_login_register);
        forgetPwdButton = (TextView) findViewById(R.id.text_login_forget_pwd);
        userNameInput = (EditText) findViewById(R.id.edit_text_login_user_name);
        pwdInput = (EditText) findViewById(R.id.edit_text_login_pwd);
        backView.setOnClickListener(new LoginClickListener());
        registerButton.setOnClickListener(new LoginClickListener());
        forgetPwdButton.setOnClickListener(new LoginClickListener());
        loginButton.setOnClickListener(new LoginClickListener());
        receiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.1");
        filter.addAction("com.lezhi.2");
        // com.lezhi.1 carries login results; com.lezhi.2 is the action RegisterActivity reads as
        // registration results.
        registerReceiver(receiver, filter);
    }

    class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_login:
                    finish();
                    // finish() alone plays no custom transition, so the leaving animation is set
                    // right after it.
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    break;
                case R.id.text_login_register:
                    context.startActivity(new Intent(context, RegisterActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case R.id.text_login_forget_pwd:
                    openForgetPwd();
                    break;
                case R.id.text_login_login:
                    login();
                    break;
            }
        }
    }

    private void openForgetPwd() {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
        enterFromRight();
    }

    private void login() {
        String userName = userNameInput.getText().toString();
        String password = pwdInput.getText().toString();
        // Only emptiness is checked; the user name is sent exactly as typed, spaces included.
        if (userName.length() == 0)
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
        else if (password.length() == 0)
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        else {
            showLoading();
            // The password is sent as its MD5 hash; loading stays visible until the receiver gets
            // the result.
            AppGlobals.requestApi.login(userName, CommonUtils.md5(password));
        }
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.lezhi.1")) {
                    hideLoading();
                    String result = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(result);
                    // The server's msg is shown for every outcome; the screen closes only when
                    // code is 0.
                    Toast.makeText(LoginActivity.this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (json.getInt("code") == 0)
                        LoginActivity.this.finishToRight();
                } else if (intent.getAction().equals("com.lezhi.2")) {
                    // When a registration succeeds, this screen closes too, so the user does not
                    // land back on the login form; no toast is shown and the loading indicator is
                    // not touched.
                    String result = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 0)
                        LoginActivity.this.finishToRight();
                }
            } catch (Exception e) {
                // Missing data or malformed JSON is only logged; for com.lezhi.1 the loading
                // indicator was already hidden before parsing.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
