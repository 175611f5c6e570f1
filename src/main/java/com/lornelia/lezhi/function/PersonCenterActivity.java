/*
 * Personal center screen: shows the current user's name and avatar and routes taps on its rows to
 * other screens or short tasks. Each view gets its own PersonCenterClickListener, which dispatches
 * on view id; the header and collect rows check getUserJson and go to LoginActivity when it is
 * empty. refreshUser redraws the header from stored user data and AppGlobals.avatar, in onCreate
 * and again when ProfileUpdateReceiver gets certain broadcasts. The receiver is registered in
 * onCreate and unregistered in onDestroy. The update check and cache clearing show loading and
 * then finish in delayed tasks on the main thread.
 */
package com.lornelia.lezhi.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.collect.CollectActivity;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.login.LoginActivity;
import com.lornelia.lezhi.message.MessageActivity;
import com.lornelia.lezhi.user.ModifyUserInfoActivity;
import com.lornelia.lezhi.view.RoundCircleImageView;

import org.json.JSONObject;

public class PersonCenterActivity extends BaseActivity {
    Context context;
    View backView;
    TextView nameView;
    RoundCircleImageView portraitView;

    /**
     * Set by refreshUser only when stored user data exists; it stays null while logged out.
     */
    UserBean user;
    View topView;
    View msgView;
    View collectView;
    View rateView;
    View updateView;
    View moreView;
    View feedbackView;
    View clearCacheView;
    View settingView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    ProfileUpdateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);

        context = this;
        backView = findViewById(R.id.view_back_person_center);
        nameView = (TextView) findViewById(R.id.text_person_center_name);
        msgView = findViewById(R.id.view_person_center_msg);
        collectView = findViewById(R.id.view_person_center_collect);
        topView = findViewById(R.id.view_person_center_top);
        rateView = findViewById(R.id.view_person_center_item_1);
        updateView = findViewById(R.id.view_person_center_item_2);
        moreView = findViewById(R.id.view_person_center_item_3);
        feedbackView = findViewById(R.id.view_person_center_item_4);
        clearCacheView = findViewById(R.id.view_person_center_item_5);
        settingView = findViewById(R.id.view_person_center_item_6);
        portraitView = (RoundCircleImageView) findViewById(R.id.img_portrait_person_center);

        // Each view gets its own listener instance; the listener holds no state, so sharing one
        // instance would behave the same.
        backView.setOnClickListener(new PersonCenterClickListener());
        collectView.setOnClickListener(new PersonCenterClickListener());
        topView.setOnClickListener(new PersonCenterClickListener());
        msgView.setOnClickListener(new PersonCenterClickListener());

        rateView.setOnClickListener(new PersonCenterClickListener());
        updateView.setOnClickListener(new PersonCenterClickListener());
        moreView.setOnClickListener(new PersonCenterClickListener());
        feedbackView.setOnClickListener(new PersonCenterClickListener());
        clearCacheView.setOnClickListener(new PersonCenterClickListener());
        settingView.setOnClickListener(new PersonCenterClickListener());

        // These four actions are the only broadcasts the receiver gets; onReceive branches on the
        // same strings.
        receiver = new ProfileUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lezhi.1");
        intentFilter.addAction("com.lezhi.12");
        intentFilter.addAction("com.lezhi.13");
        intentFilter.addAction("com.lezhi.2.1");
        registerReceiver(receiver, intentFilter);

        // Draws the header once at startup; later changes arrive through the receiver.
        refreshUser();
    }

    /**
     * An empty getUserJson value counts as logged out and shows the default portrait with the
     * login prompt. Otherwise it shows the phone and the cached avatar, or the default when none.
     */
    private void refreshUser() {
        if (new PrefsStore(context).getUserJson().length() == 0) {
            portraitView.setImageResource(R.mipmap.icon_portrait_default);
            nameView.setText("登录/注册");
        } else {
            user = getCurrentUser();
            nameView.setText(user.phone);
            // AppGlobals.avatar is a static bitmap that the receiver also reads; null means there
            // is no cached avatar.
            if (AppGlobals.avatar != null) {
                portraitView.setImageBitmap(AppGlobals.avatar);
            } else {
                portraitView.setImageResource(R.mipmap.icon_portrait_default);
            }
        }
    }

    private void openMarket() {
        try {
            // Asks an installed app store to show this app's details page by its package id.
            Uri uri = Uri.parse("market://details?id=com.lornelia.lezhi");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "手机中没有应用市场", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows loading for 200 ms, then UpdateCheckTask hides it and opens AppUpdateDialog.
     */
    private void checkUpdate() {
        showLoading();
        new Handler().postDelayed(new UpdateCheckTask(this), 200);
    }

    /**
     * Shows loading, then 1500 ms later CacheClearDoneTask runs on the main thread, hides the
     * loading and confirms with a toast.
     */
    private void clearCache() {
        showLoading();
        new Handler().postDelayed(new CacheClearDoneTask(this), 1500);
    }

    class PersonCenterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; any id not listed falls to default and does
            // nothing.
            switch (v.getId()) {
                case R.id.view_back_person_center:
                    finishToRight();
                    break;
                case R.id.view_person_center_top:
                    // Header and collect rows need login. An empty getUserJson value sends the
                    // user to LoginActivity instead.
                    if (new PrefsStore(context).getUserJson().length() == 0) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        enterFromRight();
                    } else {
                        context.startActivity(new Intent(context, ModifyUserInfoActivity.class));
                        enterFromRight();
                    }
                    break;
                case R.id.view_person_center_msg:
                    // Messages open without a login check, unlike the header and collect rows.
                    context.startActivity(new Intent(context, MessageActivity.class));
                    enterFromRight();
                    break;
                case R.id.view_person_center_collect:
                    if (new PrefsStore(context).getUserJson().length() == 0) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        enterFromRight();
                    } else {
                        context.startActivity(new Intent(context, CollectActivity.class));
                        enterFromRight();
                    }
                    break;
                case R.id.view_person_center_item_1:
                    openMarket();
                    break;
                case R.id.view_person_center_item_2:
                    checkUpdate();
                    break;
                case R.id.view_person_center_item_3:
                    Toast.makeText(context, "功能完善中,敬请期待!", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.view_person_center_item_4:
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                    enterFromRight();
                    break;
                case R.id.view_person_center_item_5:
                    clearCache();
                    break;
                case R.id.view_person_center_item_6:
                    context.startActivity(new Intent(context, SettingActivity.class));
                    enterFromRight();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onReceive runs on the main thread, because registerReceiver was called without a scheduler
     * handler, so it can update views directly.
     */
    class ProfileUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure, such as a missing or malformed data extra, a missing code key or a null
            // action, is caught and printed, leaving the screen as it was.
            try {
                if (intent.getAction().equals("com.lezhi.1")) {
                    // The data extra holds JSON with an integer code, and only code 0 leads to a
                    // refresh: {"code":0} refreshes, while {"code":1} does nothing.
                    JSONObject obj = new JSONObject(intent.getStringExtra("data"));
                    int code = obj.getInt("code");
                    if (code == 0) {
                        refreshUser();
                    }
                } else if (intent.getAction().equals("com.lezhi.12")) {
                    // Refreshes without conditions, updating both name and avatar.
                    refreshUser();
                } else if (intent.getAction().equals("com.lezhi.13")) {
                    // These two actions update only the avatar, and they fall back to icon_logo
                    // rather than the default portrait that refreshUser uses.
                    if (AppGlobals.avatar != null) {
                        portraitView.setImageBitmap(AppGlobals.avatar);
                    } else {
                        portraitView.setImageResource(R.mipmap.icon_logo);
                    }
                } else if (intent.getAction().equals("com.lezhi.2.1")) {
                    if (AppGlobals.avatar != null) {
                        portraitView.setImageBitmap(AppGlobals.avatar);
                    } else {
                        portraitView.setImageResource(R.mipmap.icon_logo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in onCreate;
        // skipping it would leak this activity through the registration.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
