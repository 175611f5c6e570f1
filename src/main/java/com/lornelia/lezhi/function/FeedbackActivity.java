/*
 * Feedback form with a content field and a contact field. Back and commit share one click listener
 * class that dispatches on view id, and commit runs submit. submit checks both fields; when both
 * are filled it shows loading and posts FeedbackThanksTask to run 800 ms later, which thanks the
 * user and closes the screen.
 */
package com.lornelia.lezhi.function;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.view.MyEditText;

public class FeedbackActivity extends BaseActivity {
    Context context;
    View backView;
    TextView commitView;
    MyEditText contentEdit;
    MyEditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        context = this;
        backView = findViewById(R.id.view_back_feedback);
        contentEdit = (MyEditText) findViewById(R.id.editText_feed_back_content);
        emailEdit = (MyEditText) findViewById(R.id.editText_feed_back_email);
        commitView = (TextView) findViewById(R.id.text_feed_back_commit);

        backView.setOnClickListener(new FeedbackClickListener());
        commitView.setOnClickListener(new FeedbackClickListener());
    }

    private void submit() {
        // replaceAll with a single space removes every ASCII space, so input made only of spaces,
        // such as "   ", becomes empty and is rejected.
        String content = contentEdit.getText().toString().replaceAll(" ", "");
        String contact = emailEdit.getText().toString().replaceAll(" ", "");
        // Content is checked before contact, so only the first missing field is reported.
        if (content.length() == 0) {
            Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
        } else if (contact.length() == 0) {
            Toast.makeText(context, "请输入您的联系方式", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // The Handler is created here on the main thread, so the task also runs there.
            new Handler().postDelayed(new FeedbackThanksTask(this), 800);
        }
    }

    class FeedbackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_feedback:
                    finishToRight();
                    break;
                case R.id.text_feed_back_commit:
                    submit();
                    break;
                default:
                    break;
            }
        }
    }
}
