/*
 * Shows a single deposit entry, chosen by the "id" extra, and lets the user call its contact and
 * collect or uncollect it. onCreate registers a receiver for five actions, then asks for the
 * detail and, when a user is stored, the collect state. The detail reply fills the views through
 * bindDetail. The collect-state, add and remove replies each set both the collected flag and the
 * icon. A login broadcast triggers a new collect-state request. toggleCollect and callPhone act on
 * user taps and use the state those replies left behind.
 */
package com.lornelia.lezhi.deposit;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.DepositDetailBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.dialog.ConfirmDialog;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class DepositDetailActivity extends BaseActivity {
    Context context;
    DetailDataReceiver receiver;
    View backView,callView,collectView;
    String depositId="";
    DepositDetailBean detail;
    TextView nameText,updateTimeText;
    TextView tellText,formText,periodText,sourceText,detailText;
    TextView callNameText,callPhoneText,typeNullText;
    /**
     * Up to five type labels. splitTypes never returns more pieces than this, and bindDetail shows
     * only the labels that have a value.
     */
    TextView[] typeTexts = new TextView[5];
    ImageView collectIcon;
    /**
     * Starts as false and follows the server: it turns true only after a reply reports a collect.
     */
    boolean collected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_detail);
        context = this;
        // Sent with the detail request and with every collect request.
        depositId = getIntent().getStringExtra("id");
        backView = findViewById(R.id.view_back_deposit_detail);
        callView = findViewById(R.id.view_deposit_detail_call);
        nameText = (TextView) findViewById(R.id.text_deposit_detail_name);
        updateTimeText = (TextView) findViewById(R.id.text_deposit_detail_update_time);
        tellText = (TextView) findViewById(R.id.text_deposit_detail_tell);
        formText = (TextView) findViewById(R.id.text_deposit_detail_xing_shil);
        periodText = (TextView) findViewById(R.id.text_deposit_detail_zhou_qi);
        sourceText = (TextView) findViewById(R.id.text_deposit_detail_source);
        detailText = (TextView) findViewById(R.id.text_deposit_detail_detail);
        callNameText = (TextView) findViewById(R.id.text_deposit_detail_call_name);
        callPhoneText = (TextView) findViewById(R.id.text_deposit_detail_call_phone);
        typeNullText = (TextView) findViewById(R.id.text_deposit_detail_type_null);
        typeTexts[0] = (TextView) findViewById(R.id.text_deposit_detail_type_1);
        typeTexts[1] = (TextView) findViewById(R.id.text_deposit_detail_type_2);
        typeTexts[2] = (TextView) findViewById(R.id.text_deposit_detail_type_3);
        typeTexts[3] = (TextView) findViewById(R.id.text_deposit_detail_type_4);
        typeTexts[4] = (TextView) findViewById(R.id.text_deposit_detail_type_5);
        collectView = findViewById(R.id.view_collect);
        collectIcon = (ImageView) findViewById(R.id.img_collect_id);
        receiver = new DetailDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.11");
        filter.addAction("com.lezhi.21");
        filter.addAction("com.lezhi.20");
        filter.addAction("com.lezhi.19");
        filter.addAction("com.lezhi.1");
        // The receiver is registered before the detail and collect-state requests are sent, so
        // their replies reach it.
        registerDataReceiver(receiver,filter);
        backView.setOnClickListener(new DetailClickListener());
        callView.setOnClickListener(new DetailClickListener());
        collectView.setOnClickListener(new DetailClickListener());
        // Hidden when the detail reply arrives, whether it succeeded or not.
        showLoading();
        AppGlobals.requestApi.getDepositDetail(depositId);
        PrefsStore prefs = new PrefsStore(context);
        // The collect state is asked for only when a user is stored. The same check gates
        // collecting in toggleCollect.
        if(prefs.getUserJson().length()>0){
            AppGlobals.requestApi.getCollectState(""+getCurrentUser().id,"3",depositId);
        }
    }

    private void registerDataReceiver(BroadcastReceiver dataReceiver, IntentFilter filter){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(dataReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(dataReceiver,filter);
        }
    }

    /**
     * With no stored user, a dialog is shown instead. Otherwise the collected flag decides
     * between cancel and add. The flag is only changed by the server replies.
     */
    private void toggleCollect(){
        PrefsStore prefs = new PrefsStore(context);
        if(prefs.getUserJson().length()==0){
            new ConfirmDialog(context,"收藏请登录").show();
        }else{
            if(collected){
                AppGlobals.requestApi.removeCollect(""+getCurrentUser().id,"3",depositId);
            }else{
                AppGlobals.requestApi.addCollect(""+getCurrentUser().id,"3",depositId);
            }
        }

    }

    /**
     * Needs detail to be set; the receiver assigns it just before calling this. Labels are only
     * made visible here, never hidden again.
     */
    private void bindDetail(){
        nameText.setText(detail.deposit);
        updateTimeText.setText("发布于: "+detail.fabutime);
        tellText.setText(detail.phone);
        formText.setText(detail.form);
        periodText.setText(detail.period);
        sourceText.setText(detail.source);
        detailText.setText(detail.information);
        String[] types = splitTypes(detail.type);
        // Example: an empty type string gives five nulls, so typeNullText is shown and no label
        // appears.
        if(types[0]==null||types[0].length()==0){
            typeNullText.setVisibility(View.VISIBLE);
        }else{
            typeNullText.setVisibility(View.GONE);
        }
        for(int i=0;i<5;i++){
            if(types[i]!=null&&types[i].length()>0){
                typeTexts[i].setVisibility(View.VISIBLE);
                typeTexts[i].setText(types[i]);
            }
        }
        callNameText.setText("联系人: "+detail.contacts);
        callPhoneText.setText("电  话: "+detail.phone);
    }

    /**
     * An empty number shows a toast instead of dialing. ACTION_CALL dials directly and needs the
     * call-phone permission; while it is not granted, it is asked for instead.
     */
    private void callPhone(String phone){
        if(phone.length()==0){
            Toast.makeText(context,"很抱歉,暂无联系电话",Toast.LENGTH_SHORT).show();
        }else if(checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
        }else{
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
            startActivity(intent);
        }
    }

    /**
     * Splits on "|" into at most five pieces. "A|B|C" gives A, B, C and two nulls. "A|" gives just
     * A. With six pieces, the sixth is dropped. Because only an index above 0 counts, a remainder
     * that starts with "|" is kept whole: "A||B" gives A and "|B".
     */
    private String[] splitTypes(String source){
        String[] types = new String[5];
        for(int i=0;i<5;i++){
            if(source.indexOf("|")>0){
                types[i] = source.substring(0,source.indexOf("|"));
                source = source.substring(source.indexOf("|")+1,source.length());
            }else{
                if(source.length()>0){
                    types[i] = source;
                }
                break;
            }
        }
        return types;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Dispatches on the action: detail (com.lezhi.11), collect state (com.lezhi.21), add
     * (com.lezhi.19), remove (com.lezhi.20) and login (com.lezhi.1). Parse errors are caught and
     * printed.
     */
    class DetailDataReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if(intent.getAction().equals("com.lezhi.11")){
                    hideLoading();
                    String response = intent.getStringExtra("data");
                    JSONObject resJson = new JSONObject(response);
                    if(resJson.getInt("code")==0){
                        String data = resJson.getString("data");
                        Gson gson =new Gson();
                        Type type = new DepositDetailTypeToken(this).getType();
                        detail = gson.fromJson(data,type);
                        bindDetail();
                    }else{
                        Toast.makeText(DepositDetailActivity.this.context,resJson.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }
                else if(intent.getAction().equals("com.lezhi.21")){
                    String response = intent.getStringExtra("data");
                    JSONObject resJson = new JSONObject(response);
                    if(resJson.getInt("code")==0){
                        String data = resJson.getString("data");
                        JSONObject cont = new JSONObject(data);
                        // A count of 0 means not collected; any other count is treated as
                        // collected.
                        int count = cont.getInt("count");
                        if(count==0){
                            collected = false;
                            collectIcon.setImageResource(R.mipmap.icon_collect_state_1);
                        }else{
                            collected=true;
                            collectIcon.setImageResource(R.mipmap.icon_collect_state_2);
                        }
                    }
                }
                else if(intent.getAction().equals("com.lezhi.19")){
                    String response = intent.getStringExtra("data");
                    JSONObject resJson = new JSONObject(response);
                    // The server's message is shown whatever the result; the icon and the flag
                    // change only when code is 0.
                    Toast.makeText(DepositDetailActivity.this.context,resJson.getString("msg"),Toast.LENGTH_SHORT).show();
                    if(resJson.getInt("code")==0){
                        collectIcon.setImageResource(R.mipmap.icon_collect_state_2);
                        collected=true;
                    }
                }
                else if(intent.getAction().equals("com.lezhi.20")){
                    String response = intent.getStringExtra("data");
                    JSONObject resJson = new JSONObject(response);
                    Toast.makeText(DepositDetailActivity.this.context,resJson.getString("msg"),Toast.LENGTH_SHORT).show();
                    // Same pattern as the add reply: the toast is always shown, and the
                    // uncollected icon and flag are set only on success.
                    if(resJson.getInt("code")==0){
                        collectIcon.setImageResource(R.mipmap.icon_collect_state_1);
                        collected=false;
                    }
                }
                else if(intent.getAction().equals("com.lezhi.1")){
                    // After a login, the collect state is asked for again for the new user.
                    AppGlobals.requestApi.getCollectState(""+getCurrentUser().id,"3",depositId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DetailClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_back_deposit_detail:
                    DepositDetailActivity.this.finishToRight();
                    break;
                case R.id.view_collect:
                    DepositDetailActivity.this.toggleCollect();
                    break;
                case R.id.view_deposit_detail_call:
                    // Until the detail reply arrives, detail is null and an empty number is
                    // passed, which leads to the toast.
                    DepositDetailActivity.this.callPhone(detail == null ? "" : detail.phone);
                    break;
            }
        }
    }
}
