/*
 * Shows a paged, pull-to-refresh list of tutor entries for one category, whose id, grade and
 * subject arrive as intent extras. onCreate picks the region from saved preferences, registers a
 * receiver and asks AppGlobals.requestApi for page 1. The reply comes back as a broadcast, which
 * JiaJiaoListReceiver parses into items and pushes to the adapter. onRefresh and onLoadMore only
 * send requests, and all page bookkeeping happens when the reply arrives, so pageIndex and
 * pageCount always mirror the last successful response.
 */
package com.lornelia.lezhi.jiajiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.JiaJiaoListAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.JiaJiaoListBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiaJiaoActivity extends BaseActivity implements XListView.XListViewListener {

	String id;
	String grade;
	String subject;
	Context context;
	TextView titleView;
	TextView noDataView;
	JiaJiaoListAdapter adapter;
	XListView listView;
	View backView;
	JiaJiaoListReceiver receiver;
	String region = "";
	/**
	 * pageIndex is the last page the server reported, not the one requested, and pageCount stays 0
	 * until the first reply, so onLoadMore requests nothing before then.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	/**
	 * The adapter and ListItemClickListener read this same list, so it is changed in place and
	 * each change is followed by notifyDataSetChanged.
	 */
	ArrayList<JiaJiaoListBean> items = new ArrayList<JiaJiaoListBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jia_jiao);
		context = this;
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		grade = intent.getStringExtra("grade");
		subject = intent.getStringExtra("subject");
		
		PrefsStore ps = new PrefsStore(context);
		// When the chosen city still holds the unset marker, the located city is used instead.
		if(ps.getChosenCity().equals("未选择"))
			region = ps.getLocatedCity();
		else region = ps.getChosenCity();
		
		backView = findViewById(R.id.view_back_jiao_jiao);
		
		listView = (XListView)findViewById(R.id.xListView_jia_jiao);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a reply shows that more pages remain.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new JiaJiaoListAdapter(context, items);
		listView.setAdapter(adapter);
		
		noDataView = (TextView)findViewById(R.id.text_jia_jiao_no_data);
		
		titleView =(TextView)findViewById(R.id.text_jia_jiao_title);
		titleView.setText(grade + " - " + subject);
		
		backView.setOnClickListener(new BackClickListener());
		
		receiver = new JiaJiaoListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lezhi.4");
		filter.addAction("com.lezhi.4.1");
		// The receiver is registered before the first request is sent and unregistered in
		// onDestroy; the first action carries a reply and the second a failed request.
		registerReceiver(receiver, filter);
		
		showLoading();
		AppGlobals.requestApi.getJiaJiaoList(region, pageIndex, id);
		
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}
	
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the receiver clear items before adding the reply, so a refresh
		// replaces the list rather than appending to it.
		pageIndex = 1;
		AppGlobals.requestApi.getJiaJiaoList(region, pageIndex, id);
	}

	@Override
	public void onLoadMore() {
		// the page index itself is updated when the response arrives
		if(pageIndex + 1 <= pageCount) {
			AppGlobals.requestApi.getJiaJiaoList(region, pageIndex + 1, id);
		}
	}

	class JiaJiaoListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			try {
				String act = i.getAction();
				if(act.equals("com.lezhi.4")) {
					hideLoading();
					String rep = i.getStringExtra("data");
					JSONObject obj = new JSONObject(rep);
					int code = obj.getInt("code");
					if(code == 0) {
						String dataStr = obj.getString("data");
						JSONObject dataObj = new JSONObject(dataStr);
						pageCount = dataObj.getInt("PageCount");
						// The PageIndex in the server reply decides whether this reply replaces
						// the list (page 1) or is appended to it.
						pageIndex = dataObj.getInt("PageIndex");
						if(pageIndex == 1)
							items.clear();
						if(pageIndex < pageCount)
							listView.setPullLoadEnable(true);
						else
							listView.setPullLoadEnable(false);
						
						String listStr = dataObj.getString("list");
						JSONArray listArray = new JSONArray(listStr);
						// An empty page hides the list and shows the no-data text instead.
						if(listArray.length() > 0) {
							for(int n = 0; n < listArray.length(); n++) {
								String s = listArray.getString(n);
								Gson gson = new Gson();
								Type type = new JiaJiaoListTypeToken(this).getType();
								JiaJiaoListBean bean = gson.fromJson(s, type);
								items.add(bean);
							}
							listView.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
						}
						else {
							listView.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);
						}
						// Both indicators are stopped because either a pull-refresh or a load-more
						// could have sent this request.
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime(getCurrentTime());
						adapter.notifyDataSetChanged();
					}
					else {
						Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						listView.stopLoadMore();
						listView.stopRefresh();
					}
				}
				else if(act.equals("com.lezhi.4.1")) {
					hideLoading();
					Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
					listView.stopLoadMore();
					listView.stopRefresh();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.view_back_jiao_jiao:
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
