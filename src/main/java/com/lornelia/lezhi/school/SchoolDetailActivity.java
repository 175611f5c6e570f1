/*
 * Loads one school's detail and the user's collect state, then lets the user toggle collecting or
 * go on to enrollment. onCreate registers SchoolDetailReceiver and sends the detail request, plus
 * a collect-state request when a user JSON is stored. Each result comes back as a broadcast, and
 * the receiver fills the views or sets the collected flag and its icon. The click handlers share
 * the collected field and the detail bean with the receiver: toggleCollect picks add or remove
 * from collected, and enroll does nothing until detail has been parsed.
 */
package com.lornelia.lezhi.school;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.SchoolDetailBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.dialog.ConfirmDialog;
import com.lornelia.lezhi.enroll.EnrollActivity;
import com.lornelia.lezhi.security.CommonUtils;
import com.lornelia.lezhi.security.ImageCache;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Shows one school, identified by the "id" extra. Detail and collect state load through
 * broadcasts. Collecting and enrolling need a stored user, which this screen treats as
 * being logged in.
 */
public class SchoolDetailActivity extends BaseActivity {

    Context context;

    View backView, collectView, infoView;
    ImageView collectImage;
    /**
     * Follows the last collect-state, add or remove reply, and stays false until one arrives.
     * toggleCollect uses it to choose between removeCollect and addCollect.
     */
    boolean collected = false;
    SchoolDetailReceiver receiver;

    TextView nameText, priceText, timeText, addressText, teacherText, sourceText, detailText, enrollButton;
    ImageView picImage;

    /**
     * Null until a detail reply with code 0 is parsed; enroll checks it before starting
     * EnrollActivity.
     */
    SchoolDetailBean detail;
    /**
     * Used as the target in the detail request and in every collect request.
     */
    String schoolId;
    ImageLoader imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        context = this;

        schoolId = getIntent().getStringExtra("id");

        // 图片加载器
        imageLoader = new ImageLoader(AppGlobals.requestQueue, new ImageCache());

        backView = findViewById(R.id.view_back_school_detail);
        collectView = findViewById(R.id.view_collect);
        collectImage = (ImageView) findViewById(R.id.img_collect_id);
        nameText = (TextView) findViewById(R.id.text_school_detail_name);
        priceText = (TextView) findViewById(R.id.text_school_detail_price);
        sourceText = (TextView) findViewById(R.id.text_school_detail_source);
        timeText = (TextView) findViewById(R.id.text_school_detail_time);
        addressText = (TextView) findViewById(R.id.text_school_detail_address);
        teacherText = (TextView) findViewById(R.id.text_school_detail_teacher);
        detailText = (TextView) findViewById(R.id.text_school_detail_detail);
        picImage = (ImageView) findViewById(R.id.img_school_detail_pic);
        enrollButton = (TextView) findViewById(R.id.text_school_detail_bao_ming);
        infoView = findViewById(R.id.view_school_info);

        // The info block is sized to the full screen width with a 4:3 height, so a 1080 px width
        // gives an 810 px height.
        ViewGroup.LayoutParams param = infoView.getLayoutParams();
        param.width = CommonUtils.getScreenWidth(context);
        param.height = CommonUtils.getScreenWidth(context) * 3 / 4;
        infoView.setLayoutParams(param);

        backView.setOnClickListener(new SchoolDetailClickListener());
        collectView.setOnClickListener(new SchoolDetailClickListener());
        enrollButton.setOnClickListener(new SchoolDetailClickListener());

        receiver = new SchoolDetailReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver handles each of these actions: detail, collect state, add, remove, and an
        // action on which it only asks for the collect state again.
        filter.addAction("com.lezhi.8");
        filter.addAction("com.lezhi.21");
        filter.addAction("com.lezhi.20");
        filter.addAction("com.lezhi.19");
        filter.addAction("com.lezhi.1");
        // RECEIVER_NOT_EXPORTED exists only from API 33 and keeps other apps from sending these
        // actions; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // The spinner is hidden when the detail reply arrives.
        showLoading();
        AppGlobals.requestApi.getSchoolDetail(schoolId);

        PrefsStore ps = new PrefsStore(context);
        // A non-empty stored user JSON is taken as being logged in. Without one, no collect state
        // is requested and the star keeps its layout image.
        if (ps.getUserJson().length() > 0) {
            AppGlobals.requestApi.getCollectState("" + getCurrentUser().id, "1", schoolId);
        }
    }

    class SchoolDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_collect:
                    toggleCollect();
                    break;
                case R.id.view_back_school_detail:
                    finishToRight();
                    break;
                case R.id.text_school_detail_bao_ming:
                    enroll();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * A logged-out user gets a login prompt instead of a request.
     */
    private void toggleCollect() {
        PrefsStore ps = new PrefsStore(context);
        if (ps.getUserJson().length() == 0) {
            ConfirmDialog cd = new ConfirmDialog(context, "收藏请登录");
            cd.show();
        } else {
            // The flag is not flipped here; only a reply with code 0 changes it and the icon.
            if (collected) {
                AppGlobals.requestApi.removeCollect("" + getCurrentUser().id, "1", schoolId);
            } else {
                AppGlobals.requestApi.addCollect("" + getCurrentUser().id, "1", schoolId);
            }
        }
    }

    private void enroll() {
        PrefsStore ps = new PrefsStore(context);
        if (ps.getUserJson().length() == 0) {
            ConfirmDialog cd = new ConfirmDialog(context, "报读请先登录");
            cd.show();
        } else if (detail != null) {
            Intent intent = new Intent(context, EnrollActivity.class);
            intent.putExtra("name", detail.course);
            // Uses the same rule as bindDetail: a null or empty teacher falls back to the source
            // name.
            intent.putExtra("teacher", detail.teacher == null || detail.teacher.length() == 0 ? detail.source : detail.teacher);
            intent.putExtra("source", detail.source);
            context.startActivity(intent);
            enterFromRight();
        }
    }

    private void bindDetail() {
        nameText.setText(detail.course);
        // Shows, for example, price 200 as "￥200 起".
        priceText.setText("￥" + detail.price + " 起");
        timeText.setText(detail.schooltime);
        addressText.setText(detail.address);
        sourceText.setText("信息由" + detail.source + "提供");

        // The banner image serves both as the placeholder while loading and as the image shown on
        // error.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(picImage, R.mipmap.bg_main_banner, R.mipmap.bg_main_banner);
        imageLoader.get(detail.img, imageListener);

        if (detail.teacher == null || detail.teacher.length() == 0) {
            teacherText.setText(detail.source);
        } else {
            teacherText.setText(detail.teacher);
        }

        // A null or empty description shows "暂无".
        if (detail.desc != null && detail.desc.length() > 0) {
            detailText.setText(detail.desc);
        } else {
            detailText.setText("暂无");
        }
    }

    class SchoolDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {

                if (intent.getAction().equals("com.lezhi.8")) {
                    // Hidden before parsing, because the catch below only prints; a failed parse
                    // still clears the spinner.
                    hideLoading();
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 0) {
                        String dataObject = json.getString("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<SchoolDetailBean>() {}.getType();
                        detail = gson.fromJson(dataObject, type);
                        bindDetail();
                    } else {
                        String msg = json.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } else if (intent.getAction().equals("com.lezhi.21")) {
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 0) {
                        String dataObject = json.getString("data");
                        json = new JSONObject(dataObject);
                        int count = json.getInt("count");
                        // A count of 0 means not collected; any other count, such as 1, means
                        // collected. A non-zero code leaves the state unchanged with no message.
                        if (count == 0) {
                            collected = false;
                            collectImage.setImageResource(R.mipmap.icon_collect_state_school_1);
                        } else {
                            collected = true;
                            collectImage.setImageResource(R.mipmap.icon_collect_state_school_2);
                        }
                    }

                } else if (intent.getAction().equals("com.lezhi.19")) {
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    // The server message is toasted whatever the code; only code 0 marks the
                    // school as collected.
                    String msg = json.getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    int code = json.getInt("code");
                    if (code == 0) {
                        collectImage.setImageResource(R.mipmap.icon_collect_state_school_2);
                        collected = true;
                    }

                } else if (intent.getAction().equals("com.lezhi.20")) {
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    // The message is toasted whatever the code; only code 0 marks the school as
                    // not collected.
                    String msg = json.getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    int code = json.getInt("code");
                    if (code == 0) {
                        collectImage.setImageResource(R.mipmap.icon_collect_state_school_1);
                        collected = false;
                    }

                } else if (intent.getAction().equals("com.lezhi.1")) {
                    // On this action the collect state is requested again for the current user.
                    AppGlobals.requestApi.getCollectState(""+getCurrentUser().id, "1", schoolId);
                }

            } catch (Exception e) {
                // Errors are only printed, so the views and the collected flag keep their previous
                // values.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so no broadcasts reach this destroyed activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
