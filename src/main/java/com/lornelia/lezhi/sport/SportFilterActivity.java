/*
 * Shows a two-column filter screen: a list of levels and, beside it, the classes of the selected
 * level. onCreate registers a receiver for the "com.lezhi.3" broadcast, shows a loading indicator
 * and asks the request API for filter data. The receiver parses the reply into levels, and
 * refreshLists then fills the name lists behind both adapters. The click listeners in the same
 * package read levels, selectedLevel and the adapters directly, and the receiver is unregistered
 * in onDestroy.
 */
package com.lornelia.lezhi.sport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.FilterListAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;
import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;
import com.lornelia.lezhi.data.AppGlobals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件描述     ;  体育过滤器
 */
public class SportFilterActivity extends BaseActivity {

    Context context;
    ListView levelList,classList;
    View backView;
    SportFilterReceiver receiver;
    FilterListAdapter levelAdapter, classAdapter;
    /**
     * Parsed filter data. levelNames and classNames are derived from it and are the lists the two
     * adapters hold, so they are always cleared and refilled, never reassigned.
     */
    ArrayList<JiaJiaoFilterLevelBean> levels = new ArrayList<>();
    ArrayList<String> levelNames = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Index into levels of the level whose classes are listed; it starts at 0, matching the first
     * level that refreshLists shows.
     */
    int selectedLevel = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_jiao_filter);
        context = this;
        levelList = (ListView)findViewById(R.id.listView_jia_jiao_filter_level);
        classList = (ListView)findViewById(R.id.listView_jia_jiao_filter_class);
        backView = findViewById(R.id.view_back_jia_jiao_filter);
        backView.setOnClickListener(new FilterBackClickListener());
        receiver = new SportFilterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.3");
        // Registered before the request below is issued, so that a reply broadcast on this action
        // reaches the receiver.
        registerReceiver(receiver,filter);
        levelAdapter = new FilterListAdapter(context,levelNames,false);
        classAdapter = new FilterListAdapter(context,classNames,true);
        levelList.setAdapter(levelAdapter);
        classList.setAdapter(classAdapter);
        showLoading();
        AppGlobals.requestApi.getJiaJiaoFilter("3");
        levelList.setOnItemClickListener(new LevelClickListener(this));
        classList.setOnItemClickListener(new ClassClickListener(this));

    }

    class FilterBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_back_jia_jiao_filter:{
                    finishToRight();
                }break;
            }
        }
    }

    /**
     * Rebuilds both name lists from levels, showing and highlighting the first level's classes; if
     * levels is empty, get(0) throws and the receiver's catch block absorbs it.
     */
    private void refreshLists(){
        levelNames.clear();
        classNames.clear();
        for (JiaJiaoFilterLevelBean level : levels){
            levelNames.add(level.name);
        }
        for (JiaJiaoFilterClassBean clazz : levels.get(0).list){
            classNames.add(clazz.name);
        }
        levelAdapter.setSelectedPosition(0);
        levelAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();
    }

    class SportFilterReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The reply is a JSON object whose code 0 means success; in that case its data
                // field is an array of level objects, otherwise data is a message shown as a
                // toast.
                if (intent.getAction().equals("com.lezhi.3")){
                    hideLoading();
                    String data = intent.getStringExtra("data");
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 0){
                        levels.clear();
                        JSONArray array = new JSONArray(object.getString("data"));
                        for (int i= 0 ; i < array.length() ; i++){
                            String levelJson = array.getString(i);
                            // Each array element is taken back out as a JSON string and parsed by
                            // Gson on its own into a JiaJiaoFilterLevelBean.
                            JiaJiaoFilterLevelBean bean = new Gson().fromJson(levelJson,new SportFilterLevelTypeToken(this).getType());
                            levels.add(bean);
                        }
                        refreshLists();
                    }else {
                        Toast.makeText(SportFilterActivity.this.context,object.getString("data"),Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                // Any parse error or missing field ends handling here with only a log; hideLoading
                // has already run if the action matched.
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
