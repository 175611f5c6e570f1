/*
 * Shows a two-column filter screen: the left list holds level names and the right list holds the
 * class names of the selected level. onCreate registers a receiver for the "com.lezhi.3" broadcast
 * and then asks requestApi for the filter data. The receiver parses each level with Gson into
 * levels, and populateLists rebuilds both name lists from it. The name lists are shared with the
 * adapters, and the click listeners read levels and selectedLevel to react to taps.
 */
package com.lornelia.lezhi.art;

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

public class ArtFilterActivity extends BaseActivity {

	ListView 		levelList;
	ListView 		classList;
	View 			backButton;
	Context 		context;
	
	DataReceiver	receiver;
	
	/**
	 * Filled only by DataReceiver; each level's list gives the classes shown when that level is
	 * selected.
	 */
	ArrayList<JiaJiaoFilterLevelBean>	levels = new ArrayList<JiaJiaoFilterLevelBean>();
	ArrayList<String>					levelNames = new ArrayList<String>();
	ArrayList<String>					classNames = new ArrayList<String>();
	
	FilterListAdapter	levelAdapter;
	FilterListAdapter	classAdapter;
	
	/**
	 * Index into levels of the level whose classes are listed; LevelClickListener updates it and
	 * ClassClickListener reads it.
	 */
	int	selectedLevel = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jia_jiao_filter);
	
		context = this;
		levelList = (ListView) findViewById(R.id.listView_jia_jiao_filter_level);
		classList = (ListView) findViewById(R.id.listView_jia_jiao_filter_class);
		backButton = findViewById(R.id.view_back_jia_jiao_filter);
		backButton.setOnClickListener(new BackClickListener());
		
		receiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lezhi.3");
		// Registered before the request is sent, so the reply broadcast cannot arrive while no
		// receiver is registered; onDestroy unregisters it.
		registerReceiver(receiver, filter);
		
		// Only the level column highlights a selection; the class column uses the plain style.
		levelAdapter = new FilterListAdapter(context, levelNames, false);
		classAdapter = new FilterListAdapter(context, classNames, true);
		
		levelList.setAdapter(levelAdapter);
		classList.setAdapter(classAdapter);
		
		showLoading();
		// the result arrives through the "com.lezhi.3" broadcast
		AppGlobals.requestApi.getJiaJiaoFilter("2");
		
		levelList.setOnItemClickListener(new LevelClickListener(this));
		classList.setOnItemClickListener(new ClassClickListener(this));
		
		
	}

	private void populateLists() {
		
		levelNames.clear();
		classNames.clear();
		
		for (JiaJiaoFilterLevelBean bean : levels) {
			levelNames.add(bean.name);
		}
		// The classes of the first level are shown first, matching the highlight set below; an
		// empty levels list makes get(0) throw, and onReceive catches and prints that exception.
		for (JiaJiaoFilterClassBean bean : levels.get(0).list) {
			classNames.add(bean.name);
		}
		
		levelAdapter.setSelectedPosition(0);
		levelAdapter.notifyDataSetChanged();
		classAdapter.notifyDataSetChanged();
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_back_jia_jiao_filter:
				finishToRight();
			}
		}
	}
	
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("com.lezhi.3")) {
					// The loading indicator is hidden before parsing, so it also closes when the
					// reply reports an error or fails to parse.
					hideLoading();
					String data = intent.getStringExtra("data");
					JSONObject obj = new JSONObject(data);
					if (obj.getInt("code") == 0) {
						
						levels.clear();
						
						JSONArray arr = new JSONArray(obj.getString("data"));
						for (int i=0; i<arr.length(); i++) {
							String levelJson = arr.getString(i);
							Gson gson = new Gson();
							JiaJiaoFilterLevelBean bean = gson.fromJson(levelJson, new FilterLevelTypeToken(this).getType());
							levels.add(bean);
						}
						
						populateLists();
						
					} else {
						// On a non-zero code, the data field is shown to the user as the message.
						Toast.makeText(ArtFilterActivity.this.context, obj.getString("data"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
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
