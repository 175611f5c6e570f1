/*
 * Shows one tutor's profile, fetched by the id extra, across four tabbed panels, and lets the user
 * enroll or toggle a collected state. Every server reply arrives as a broadcast handled by
 * DetailReceiver. The detail reply fills detail and calls bindDetail. Three other actions report
 * the collect state, an add result and a remove result, and one more action triggers a fresh state
 * query. detail stays null until its reply arrives and collected mirrors the last collect reply,
 * and the click handlers read both to decide what to do.
 */
package com.lornelia.lezhi.jiajiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.CommentAdapter;
import com.lornelia.lezhi.adapter.JiaJiaoDetailAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.JiaJiaoDetailBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.dialog.ChooseClassDialog;
import com.lornelia.lezhi.dialog.ConfirmDialog;
import com.lornelia.lezhi.enroll.EnrollActivity;
import com.lornelia.lezhi.security.ImageCache;
import com.lornelia.lezhi.view.JiaJiaoDetailTabView;
import com.lornelia.lezhi.view.RoundCircleImageView;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JiaJiaoDetailActivity extends BaseActivity {

	Context context;
	ImageLoader imageLoader;
	View backView;
	TextView nameView, introView, teachingYearsView, featureView, certView, scoreView, onlineView, 
		  experienceView, resultsView, detailView, noCommentView;
	ImageView identityIcon, degreeIcon, teacherIcon;
	JiaJiaoDetailBean detail;
	DetailReceiver receiver;
	ListView courseList, commentList;
	/**
	 * Tab index n, from 0 to 3, in this array pairs with the panel that selectTab shows for n.
	 */
	JiaJiaoDetailTabView[] tabViews = new JiaJiaoDetailTabView[4];
	View callView, collectView;
	ImageView collectIcon;
	public static Handler handler;
	View detailPanel, coursePanel, commentPanel, experiencePanel;
	/**
	 * Changed only by collect replies in DetailReceiver, never by the tap itself.
	 */
	boolean collected = false;
	
	RoundCircleImageView avatarView;
	String detailId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jia_jiao_detail);
		context = this;
		
		Intent intent = getIntent();
		detailId = intent.getStringExtra("id");
		backView = findViewById(R.id.view_back_jia_jiao_detail);
		
		coursePanel = findViewById(R.id.view_jia_jiao_tab_view_1);
		experiencePanel = findViewById(R.id.view_jia_jiao_tab_view_2);
		detailPanel = findViewById(R.id.view_jia_jiao_tab_view_3);
		commentPanel = findViewById(R.id.view_jia_jiao_tab_view_4);
		
		nameView = (TextView)findViewById(R.id.text_jia_jiao_detail_name);
		introView = (TextView)findViewById(R.id.text_jia_jiao_detail_introduce);
		teachingYearsView = (TextView)findViewById(R.id.text_jia_jiao_detail_jiao_lin);
		featureView = (TextView)findViewById(R.id.text_jia_jiao_detail_te_dian);
		scoreView = (TextView)findViewById(R.id.text_jia_jiao_detail_score);
		certView = (TextView)findViewById(R.id.text_jia_jiao_detail_ren_zheng);
		onlineView = (TextView)findViewById(R.id.text_jia_jiao_detail_zai_xian);
		experienceView = (TextView)findViewById(R.id.text_jia_jiao_detail_jing_li);
		resultsView = (TextView)findViewById(R.id.text_jia_jiao_detail_chen_guo);
		detailView = (TextView)findViewById(R.id.text_jia_jiao_detail_detail);
		courseList = (ListView)findViewById(R.id.listView_jia_jiao_tab_1);
		commentList = (ListView)findViewById(R.id.listView_jia_jiao_tab_2);
		avatarView = (RoundCircleImageView)findViewById(R.id.img_jia_jiao_detail_pic);
		noCommentView = (TextView)findViewById(R.id.text_jia_jiao_detail_no_pin_lun);
		
		tabViews[0] = (JiaJiaoDetailTabView)findViewById(R.id.jia_jiao_tab_1);
		tabViews[1] = (JiaJiaoDetailTabView)findViewById(R.id.jia_jiao_tab_2);
		tabViews[2] = (JiaJiaoDetailTabView)findViewById(R.id.jia_jiao_tab_3);
		tabViews[3] = (JiaJiaoDetailTabView)findViewById(R.id.jia_jiao_tab_4);
		
		identityIcon = (ImageView)findViewById(R.id.img_jia_jiao_detail_auth_1);
		degreeIcon = (ImageView)findViewById(R.id.img_jia_jiao_detail_auth_2);
		teacherIcon = (ImageView)findViewById(R.id.img_jia_jiao_detail_auth_3);
		
		callView = findViewById(R.id.view_jia_jiao_detail_call);
		collectView = findViewById(R.id.view_collect);
		collectIcon = (ImageView)findViewById(R.id.img_collect_id);
		
		backView.setOnClickListener(new DetailClickListener());
		tabViews[0].setOnClickListener(new DetailClickListener());
		tabViews[1].setOnClickListener(new DetailClickListener());
		tabViews[2].setOnClickListener(new DetailClickListener());
		tabViews[3].setOnClickListener(new DetailClickListener());
		callView.setOnClickListener(new DetailClickListener());
		collectView.setOnClickListener(new DetailClickListener());
		
		receiver = new DetailReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lezhi.5");
		filter.addAction("com.lezhi.21");
		filter.addAction("com.lezhi.20");
		filter.addAction("com.lezhi.19");
		filter.addAction("com.lezhi.1");
		// Registered before any request below is sent, and unregistered in onDestroy.
		registerReceiver(receiver, filter);
		
		// The avatar loader shares the app-wide request queue and uses ImageCache as its cache.
		imageLoader = new ImageLoader(AppGlobals.requestQueue, new ImageCache());
		initTabs();
		showLoading();
		AppGlobals.requestApi.getJiaJiaoDetail(detailId);
		PrefsStore ps = new PrefsStore(context);
		// only a logged-in user has a collect state to query
		if(ps.getUserJson().length() > 0) {
			AppGlobals.requestApi.getCollectState(""+getCurrentUser().id, "2", detailId);
		}
		handler = new JiaJiaoDetailHandler(this);
	}
	
	private void initTabs() {
		tabViews[0].setTabString("课程");
		tabViews[1].setTabString("经历");
		tabViews[2].setTabString("详情");
		tabViews[3].setTabString("评论");
		// The courses tab is the one shown first.
		selectTab(0);
	}
	
	/**
	 * With no stored user this asks the user to log in; otherwise the current collected flag picks
	 * add or remove, with the same "2" argument as the state query. The icon and flag change only
	 * when the matching reply arrives, so a second tap before then sends the same request again.
	 */
	private void toggleCollect() {
		PrefsStore ps = new PrefsStore(context);
		if(ps.getUserJson().length() == 0) {
			ConfirmDialog dlg = new ConfirmDialog(context, "收藏请先登录");
			dlg.show();
		}
		else {
			if(!collected)
				AppGlobals.requestApi.addCollect(""+getCurrentUser().id, "2", detailId);
			else
				AppGlobals.requestApi.removeCollect(""+getCurrentUser().id, "2", detailId);
		}
	}
	
	/**
	 * Needs a logged-in user and a loaded detail, so a tap before the detail reply arrives does
	 * nothing. More than one course opens a chooser dialog. With zero or one course EnrollActivity
	 * opens directly, and its name extra is that course or an empty string.
	 */
	private void contactTeacher() {
		PrefsStore ps = new PrefsStore(context);
		if(ps.getUserJson().length() == 0) {
			ConfirmDialog dlg = new ConfirmDialog(context, "报读请先登录");
			dlg.show();
		}
		else if(detail != null) {
			if(detail.list.size() > 1) {
				ChooseClassDialog dlg = new ChooseClassDialog(context, detail.list);
				dlg.show();
			}
			else {
				Intent intent = new Intent(context, EnrollActivity.class);
				intent.putExtra("name", detail.list.isEmpty() ? "" : detail.list.get(0).courses);
				intent.putExtra("teacher", detail.teacher);
				intent.putExtra("source", detail.source);
				context.startActivity(intent);
				enterFromRight();
			}
		}
	}
	
	/**
	 * Marks only tab i as selected and shows only its panel; an i outside 0 to 3 deselects every
	 * tab and leaves the panels as they were.
	 */
	private void selectTab(int i) {
		for(int n = 0; n < 4; n++) {
			if(i == n) {
				tabViews[n].setTabSelected(true);
			}
			else {
				tabViews[n].setTabSelected(false);
			}
		}
		
		if(i == 0) {
			coursePanel.setVisibility(View.VISIBLE);
			experiencePanel.setVisibility(View.GONE);
			detailPanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
		}
		else if(i == 1) {
			experiencePanel.setVisibility(View.VISIBLE);
			coursePanel.setVisibility(View.GONE);
			detailPanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
		}
		else if(i == 2) {
			detailPanel.setVisibility(View.VISIBLE);
			coursePanel.setVisibility(View.GONE);
			experiencePanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
		}
		else if(i == 3) {
			detailPanel.setVisibility(View.GONE);
			coursePanel.setVisibility(View.GONE);
			experiencePanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.VISIBLE);
		}
	}
	
	class DetailReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			try {
				String act = i.getAction();
				if(act.equals("com.lezhi.5")) {
					hideLoading();
					String rep = i.getStringExtra("data");
					JSONObject obj = new JSONObject(rep);
					int code = obj.getInt("code");
					if(code == 0) {
						String str = obj.getString("data");
						Gson gson = new Gson();
						Type type = new JiaJiaoDetailTypeToken(this).getType();
						// detail is replaced as a whole before bindDetail copies it into the
						// views; a reply with a nonzero code keeps the previous detail.
						detail = gson.fromJson(str, type);
						bindDetail();
					}
					else {
						Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				else if(act.equals("com.lezhi.21")) {
					String s = i.getStringExtra("data");
					JSONObject jo = new JSONObject(s);
					int code = jo.getInt("code");
					if(code == 0) {
						String data = jo.getString("data");
						JSONObject stateData = new JSONObject(data);
						// A count of 0 means not collected; any other count is treated as
						// collected and shows the second icon.
						int count = stateData.getInt("count");
						if(count == 0) {
							collected = false;
							collectIcon.setImageResource(R.mipmap.icon_collect_state_1);
						}
						else {
							collected = true;
							collectIcon.setImageResource(R.mipmap.icon_collect_state_2);
						}
					}
				}
				else if(act.equals("com.lezhi.19")) {
					String s = i.getStringExtra("data");
					JSONObject obj = new JSONObject(s);
					// The message is shown whatever the code is; only code 0 sets the flag and the
					// icon.
					Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					int code = obj.getInt("code");
					if(code == 0) {
						collectIcon.setImageResource(R.mipmap.icon_collect_state_2);
						collected = true;
					}
				}
				else if(act.equals("com.lezhi.20")) {
					String s = i.getStringExtra("data");
					JSONObject obj = new JSONObject(s);
					// Same as the add reply, except that code 0 marks the item as not collected.
					Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					int code = obj.getInt("code");
					if(code == 0) {
						collectIcon.setImageResource(R.mipmap.icon_collect_state_1);
						collected = false;
					}
				}
				else if(act.equals("com.lezhi.1")) {
					// This action only re-runs the same state query that onCreate sends, for
					// whoever getCurrentUser returns now.
					AppGlobals.requestApi.getCollectState(""+getCurrentUser().id, "2", detailId);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the loaded detail into the views. It expects detail, auth and tag to be non-null, and
	 * expects auth and tag to end with a separator character that the first substring calls drop.
	 */
	private void bindDetail() {
		nameView.setText(detail.teacher);
		// the teaching years are the last "|"-separated part of auth, minus its trailing two characters
		String authTrimmed = detail.auth.substring(0, detail.auth.length() - 1);
		int lastBar = authTrimmed.lastIndexOf("|");
		String lastAuthPart = authTrimmed.substring(lastBar + 1, authTrimmed.length());
		int yearsLength = lastAuthPart.length() - 2;
		String teachingYears = lastAuthPart.substring(0, yearsLength);
		teachingYearsView.setText(teachingYears);
		introView.setText(detail.introduction);
		// Example: tag "a|b|" loses its last character to become "a|b" and is shown as "a、b".
		String tags = detail.tag.substring(0, detail.tag.length() - 1);
		tags = tags.replaceAll("\\|", "、");
		featureView.setText(tags);
		scoreView.setText(detail.score);
		// Each certification icon is shown when its marker is found in auth, and nothing here
		// hides it again; the fallback text appears only when none of the three markers is
		// present.
		int identityIndex = detail.auth.indexOf("身份认证");
		int degreeIndex = detail.auth.indexOf("学历认证");
		int teacherIndex = detail.auth.indexOf("教师认证");
		if(identityIndex >= 0)
			identityIcon.setVisibility(View.VISIBLE);
		if(degreeIndex >= 0)
			degreeIcon.setVisibility(View.VISIBLE);
		if(teacherIndex >= 0)
			teacherIcon.setVisibility(View.VISIBLE);
		if(identityIndex < 0 && degreeIndex < 0 && teacherIndex < 0) {
			certView.setText("暂无认证");
			certView.setVisibility(View.VISIBLE);
		}
		int index = detail.auth.indexOf("在线授课");
		if(index >= 0)
			onlineView.setText("支持在线授课");
		else
			onlineView.setText("暂不支持在线授课");
		// Null or empty text shows a placeholder. Otherwise "<br />" markers are removed from
		// experience and results, and each "|" in details becomes a line break, so "a|b" shows on
		// two lines.
		String exp = (detail.experience == null || detail.experience.length() == 0) ? 
				"暂无" : detail.experience.replaceAll("<br />", "");
		experienceView.setText(exp);
		String res = detail.results == null || detail.results.length() == 0 ? "暂无" 
				: detail.results.replaceAll("<br />", "");
		resultsView.setText(res);
		String details = detail.details == null || detail.details.length() == 0 
				? "暂无" : detail.details.replaceAll("\\|", "\n");
		this.detailView.setText(details);
		
		ImageLoader.ImageListener avatarListener = ImageLoader.getImageListener(avatarView, -1, -1);
		imageLoader.get(detail.img, avatarListener);
		
		// The courses come from detail.list, the same list contactTeacher uses to choose between
		// the dialog and direct enrollment.
		JiaJiaoDetailAdapter adapter = new JiaJiaoDetailAdapter(context, detail.list);
		courseList.setAdapter(adapter);
		// The comment adapter is set only when comments exist; otherwise the empty-comment text is
		// shown.
		if(detail.listpinlun.size() == 0)
			noCommentView.setVisibility(View.VISIBLE);
		else {
			CommentAdapter commentAdapter = new CommentAdapter(context, detail.listpinlun);
			commentList.setAdapter(commentAdapter);
		}
	}
	
	/**
	 * One listener class serves every clickable view and dispatches on the view id.
	 */
	class DetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.view_back_jia_jiao_detail:
				finishToRight();
				break;
			case R.id.jia_jiao_tab_1:
				selectTab(0);
				break;
			case R.id.jia_jiao_tab_2:
				selectTab(1);
				break;
			case R.id.jia_jiao_tab_3:
				selectTab(2);
				break;
			case R.id.jia_jiao_tab_4:
				selectTab(3);
				break;
			case R.id.view_jia_jiao_detail_call:
				contactTeacher();
				break;
			case R.id.view_collect:
				toggleCollect();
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
