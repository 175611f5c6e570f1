/*
 * Shows a two-column filter, with level names in one list and the class names of a level in the
 * other. onCreate registers FilterReceiver and requests the filter data. The reply's data array is
 * parsed into levels, and populateLists rebuilds the two name lists the adapters were built on,
 * starting with the first level selected. Item taps go to listener classes that receive this
 * activity.
 */
package com.lornelia.lezhi.jiajiao;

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

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiaJiaoFilterActivity extends BaseActivity {

	Context context;
	View backView;
	ListView levelList, classList;
	FilterReceiver receiver;
	FilterListAdapter levelAdapter, classAdapter;
	ArrayList<JiaJiaoFilterLevelBean> levels = new ArrayList<JiaJiaoFilterLevelBean>();
	/**
	 * These two lists back the two adapters, so they are cleared and refilled in place rather than
	 * replaced.
	 */
	ArrayList<String> levelNames = new ArrayList<String>();
	ArrayList<String> classNames = new ArrayList<String>();
	int selectedLevel = 0;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jia_jiao_filter);
		context = this;
		
		levelList = (ListView)findViewById(R.id.listView_jia_jiao_filter_level);
		classList = (ListView)findViewById(R.id.listView_jia_jiao_filter_class);
		backView = findViewById(R.id.view_back_jia_jiao_filter);
		
		backView.setOnClickListener(new FilterClickListener());
		
		receiver = new FilterReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lezhi.3");
		// Registered before the request below is sent and unregistered in onDestroy.
		registerReceiver(receiver, filter);
		
		levelAdapter = new FilterListAdapter(context, levelNames, false);
		classAdapter = new FilterListAdapter(context, classNames, true);
		levelList.setAdapter(levelAdapter);
		classList.setAdapter(classAdapter);
		
		showLoading();
		AppGlobals.requestApi.getJiaJiaoFilter("1");
		
		levelList.setOnItemClickListener(new JiaJiaoFilterItemClickListener(this));
		classList.setOnItemClickListener(new JiaJiaoClassClickListener(this));
	}
	
	/**
	 * Expects at least one level; with none, levels.get(0) throws and the catch in FilterReceiver
	 * only prints it. Example: levels A (classes x, y) and B give level names A, B and class names
	 * x, y.
	 */
	private void populateLists() {
		levelNames.clear();
		classNames.clear();
		for(JiaJiaoFilterLevelBean e : levels) {
			levelNames.add(e.name);
		}
		// the first level starts out selected, so its classes are shown
		for(JiaJiaoFilterClassBean e : levels.get(0).list) {
			classNames.add(e.name);
		}
		levelAdapter.setSelectedPosition(0);
		levelAdapter.notifyDataSetChanged();
		classAdapter.notifyDataSetChanged();
	}
	
	class FilterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			try {
				String act = i.getAction();
				if(act.equals("com.lezhi.3")) {
					hideLoading();
					String rep = i.getStringExtra("data");
					JSONObject obj = new JSONObject(rep);
					int code = obj.getInt("code");
					if(code == 0) {
						// Cleared before parsing so that a repeated reply replaces the levels
						// rather than duplicating them.
						levels.clear();
						JSONArray array = new JSONArray(obj.getString("data"));
						// Each array element is parsed on its own into one JiaJiaoFilterLevelBean,
						// including its class list.
						for(int n = 0; n < array.length(); n++) {
							String s = array.getString(n);
							Gson gson = new Gson();
							Type type = new JiaJiaoFilterLevelTypeToken(this).getType();
							JiaJiaoFilterLevelBean bean = gson.fromJson(s, type);
							levels.add(bean);
						}
						populateLists();
					}
					else {
						Toast.makeText(context, obj.getString("data"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class FilterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.view_back_jia_jiao_filter:
				finishToRight();
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
}
