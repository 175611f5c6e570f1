/*
 * Form screen that strips spaces from three entries, checks that none is empty, shows the loading
 * view and sends them with the intent extras through AppGlobals.requestApi.sendEnrollInfo. The
 * reply comes back only as a broadcast. EnrollReceiver is registered in onCreate and unregistered
 * in onDestroy; it hides the loading view, then either opens the success dialog or shows a toast.
 * The static enrollHandler is the path by which that dialog reaches this page.
 */
package com.lornelia.lezhi.enroll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.dialog.EnrollSuccessDialog;

import org.json.JSONObject;

/**
 * 报名: 课程、老师、机构来自 extras "name"、"teacher"、"source", 姓名、地址、电话由用户填写.
 * 成功后弹出 EnrollSuccessDialog, 其关闭按钮经 enrollHandler (arg1 1002) 关闭本页.
 */
public class EnrollActivity extends BaseActivity {
    /**
     * Set in onCreate and nulled in onDestroy, so it holds the latest live instance and is null
     * outside that span; anyone posting to it must check for null.
     */
    public static Handler enrollHandler;

    Context context;
    View backView;
    TextView submitButton;
    EditText nameInput;
    EditText addressInput;
    EditText phoneInput;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which returns null for a missing
     * extra, so all three values may be sent as null.
     */
    String course = "";
    String teacher = "";
    String source = "";
    EnrollSuccessDialog successDialog;
    EnrollReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        context = this;
        // The handler is created on the main thread here, so its messages run on the main looper,
        // where the dialog dismiss and the finish call belong.
        enrollHandler = new EnrollHandler();
        Intent intent = getIntent();
        course = intent.getStringExtra("name");
        teacher = intent.getStringExtra("teacher");
        source = intent.getStringExtra("source");
        backView = findViewById(R.id.view_back_enroll);
        nameInput = (EditText) findViewById(R.id.edit_text_enroll_name);
        addressInput = (EditText) findViewById(R.id.edit_text_enroll_address);
        phoneInput = (EditText) findViewById(R.id.edit_text_enroll_phone);
        submitButton = (TextView) findViewById(R.id.text_enroll_submit);
        receiver = new EnrollReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.23");
        filter.addAction("com.lezhi.2.2");
        // Because every error relay except one sends com.lezhi.2.2, a failure of any other request
        // while this page is open also hides the loading view and shows the network toast.
        registerReceiver(receiver, filter);
        backView.setOnClickListener(new EnrollClickListener());
        submitButton.setOnClickListener(new EnrollClickListener());
    }

    private void submit() {
        // replaceAll removes every space, inner ones too: " a b " becomes "ab"; tabs and other
        // whitespace are kept.
        String name = nameInput.getText().toString().replaceAll(" ", "");
        String address = addressInput.getText().toString().replaceAll(" ", "");
        String phone = phoneInput.getText().toString().replaceAll(" ", "");
        // Only the first empty field, checked in the order name, address, phone, is reported, and
        // the phone's format is not checked.
        if (name.length() == 0)
            Toast.makeText(context, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        else if (address.length() == 0)
            Toast.makeText(context, "请输入您的地址", Toast.LENGTH_SHORT).show();
        else if (phone.length() == 0)
            Toast.makeText(context, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
        else {
            showLoading();
            // 没有调用方传价格, 所以 price 为空
            AppGlobals.requestApi.sendEnrollInfo(name, address, phone, teacher, course, source, "");
        }
    }

    class EnrollClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_enroll:
                    finishToRight();
                    break;
                case R.id.text_enroll_submit:
                    submit();
                    break;
            }
        }
    }

    class EnrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 1002 来自成功弹窗的关闭按钮
            switch (msg.arg1) {
                // successDialog is assigned only in the receiver's success branch, so this case
                // relies on that dialog having been shown first.
                case 1002:
                    successDialog.dismiss();
                    finishToRight();
                    break;
            }
        }
    }

    class EnrollReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.lezhi.23")) {
                    hideLoading();
                    // This throws for a null or malformed data extra; the catch below absorbs it
                    // after the loading view is already hidden.
                    JSONObject json = new JSONObject(intent.getStringExtra("data"));
                    if (json.getInt("code") == 0) {
                        // EnrollActivity.this.context is needed because onReceive's own context
                        // parameter hides the field.
                        successDialog = new EnrollSuccessDialog(EnrollActivity.this.context);
                        successDialog.show();
                    } else
                        Toast.makeText(EnrollActivity.this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("com.lezhi.2.2")) {
                    hideLoading();
                    Toast.makeText(EnrollActivity.this.context, "网络错误,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts from reaching a finished page, and clearing the static
        // handler stops it keeping this activity reachable.
        unregisterReceiver(receiver);
        enrollHandler = null;
        super.onDestroy();
    }
}
