/*
 * Hosts the home screen: a banner pager, a school class list, a city label and entry points to
 * other screens. onCreate wires views and listeners, registers ActionReceiver for two broadcast
 * actions, starts location and sends login and banner requests through AppGlobals.requestApi.
 * Broadcasts fill schools or rebuild the banners. Banner auto-scroll runs on a Timer whose
 * BannerScrollTask posts messages to BannerHandler, which moves bannerPager on the main thread.
 * The page-state callback, the receiver and the timer task share autoScroll, and onDestroy tears
 * down the timer, the location client and the receiver.
 */
package com.lornelia.lezhi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.lornelia.lezhi.adapter.BannerPagerAdapter;
import com.lornelia.lezhi.adapter.SchoolClassListAdapter;
import com.lornelia.lezhi.art.ArtFilterActivity;
import com.lornelia.lezhi.bean.BannerBean;
import com.lornelia.lezhi.bean.SchoolListBean;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.deposit.DepositActivity;
import com.lornelia.lezhi.function.CityChooseActivity;
import com.lornelia.lezhi.function.PersonCenterActivity;
import com.lornelia.lezhi.jiajiao.JiaJiaoFilterActivity;
import com.lornelia.lezhi.map.AroundEducationActivity;
import com.lornelia.lezhi.school.SchoolActivity;
import com.lornelia.lezhi.security.CommonUtils;
import com.lornelia.lezhi.sport.SportFilterActivity;
import com.lornelia.lezhi.view.ViewPagerStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements ViewPager.OnPageChangeListener
{
	Context context;
	
	View cityView;
	View personCenterView;
	View jiaJiaoView;
	View schoolView;
	View artView;
	View sportView;
	View depositView;
	View aroundView;
	
	View classView;
	ListView classList;
	TextView cityText;
	
	View bannerView;
	ViewPager bannerPager;
	ViewPagerStateView bannerIndicator;
	
	/**
	 * Registered in onCreate for two actions and unregistered in onDestroy; unregistering a
	 * receiver that is not registered throws.
	 */
	ActionReceiver receiver;
	
	PrefsStore localStore;
	
	//百度地图sdk所要的
	LocationClient locationClient;
	/**
	 * Held as a field so the same listener can be unregistered both after the first city fix and
	 * in onDestroy.
	 */
	BDLocationListener locationListener = new MainLocationListener();
	
	/**
	 * Backs schoolAdapter; ActionReceiver appends parsed rows here and then notifies the adapter.
	 */
	ArrayList<SchoolListBean> schools = new ArrayList<SchoolListBean>();
	SchoolClassListAdapter schoolAdapter;
	
	/**
	 * Parallel to bannerViews: view i shows banner i, so both lists are always cleared and filled
	 * together.
	 */
	ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
	List<View> bannerViews = new ArrayList<View>();
	BannerPagerAdapter bannerAdapter;
	
	/**
	 * True while the timer may advance the banner; a user drag sets it false so BannerScrollTask
	 * sends nothing.
	 */
	boolean autoScroll = false;
	
	Handler handler;
	/**
	 * Tag in Message.arg1, shared by BannerScrollTask and BannerHandler, so only scroll messages
	 * move the banner.
	 */
	final int scrollMessageArg = 1001;
	Timer scrollTimer;
	
	/**
	 * Stays at 1 for 2000 ms after the first back press, then ResetBackPressTask sets it back to
	 * 0.
	 */
	int backPressCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main);
		context = this;
		
		localStore = new PrefsStore(context);
		
		cityView = findViewById(R.id.view_main_city);
		personCenterView = findViewById(R.id.view_main_person_center);
		jiaJiaoView = findViewById(R.id.view_main_item_1);
		schoolView = findViewById(R.id.view_main_item_2);
		artView = findViewById(R.id.view_main_item_3);
		sportView = findViewById(R.id.view_main_item_4);
		depositView = findViewById(R.id.view_main_item_5);
		aroundView = findViewById(R.id.view_main_item_6);
		classView = findViewById(R.id.view_main_class);
		classList = (ListView) findViewById(R.id.main_class_list);
		cityText = (TextView) findViewById(R.id.text_main_city);
		bannerView = findViewById(R.id.view_main_banner);
		bannerPager = (ViewPager) findViewById(R.id.viewPager_main_banner);
		bannerIndicator = (ViewPagerStateView) findViewById(R.id.viewPagerStateView_main_banner);
		
		// The banner spans the screen width at a 12:5 ratio; a 1080-pixel screen gives a height of
		// 5 * 1080 / 12 = 450 pixels.
		ViewGroup.LayoutParams bannerParams = bannerView.getLayoutParams();
		bannerParams.width = CommonUtils.getScreenWidth(context);
		bannerParams.height = 5 * CommonUtils.getScreenWidth(context) / 12;
		bannerView.setLayoutParams(bannerParams);
		
		cityView.setOnClickListener(new MainClickListener());
		personCenterView.setOnClickListener(new MainClickListener());
		jiaJiaoView.setOnClickListener(new MainClickListener());
		schoolView.setOnClickListener(new MainClickListener());
		artView.setOnClickListener(new MainClickListener());
		sportView.setOnClickListener(new MainClickListener());
		depositView.setOnClickListener(new MainClickListener());
		aroundView.setOnClickListener(new MainClickListener());
		classView.setOnClickListener(new MainClickListener());
		
		receiver = new ActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lezhi.18");
		filter.addAction("com.lezhi.18.1");
		registerReceiver(receiver, filter);
		
		// cityText is set from the stored choice before location starts, because the location
		// listener sends the label's text with its class-list request.
		initCityAndMap();
		startLocation();
		
		// autoLogin calls AppGlobals.requestApi, which LoadActivity.initServices assigns, so this
		// screen expects the splash to have run first.
		autoLogin();
		
		schoolAdapter = new SchoolClassListAdapter(context, schools);
		classList.setAdapter(schoolAdapter);
		
		bannerPager.setOnPageChangeListener(this);
		// Installs a one-page placeholder so the pager is never empty before banner data arrives.
		setupBanner();
		
		classList.setOnItemClickListener(new SchoolItemClickListener(this));
		
		// Assigned last; until then BannerScrollTask sees a null handler and sends nothing.
		handler = new BannerHandler(this);
	}
	
	private void initCityAndMap()
	{
		SDKInitializer.initialize(getApplicationContext());
		cityText.setText(localStore.getChosenCity());
	}
	
	/**
	 * Requests high-accuracy fixes in bd09ll coordinates, with addresses, every 1500 ms; the
	 * client runs until MainLocationListener gets a city and stops it, or until onDestroy does.
	 */
	private void startLocation()
	{
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		
		LocationClientOption option = new LocationClientOption();
		
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1500);// 设置发起定位请求的间隔时间为1500ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		
		locationClient.start();
		locationClient.requestLocation();
	}
	
	private void autoLogin()
	{
		// 自动登录
		String sec = localStore.getUserJson();
		// Logs in only when a non-empty user JSON is stored, using the phone and pwd from
		// CommonUtils.loadUser; the banner request below is sent either way.
		if (sec.length() > 0)
		{
			UserBean user = CommonUtils.loadUser(this);
			AppGlobals.requestApi.login(user.phone, user.pwd);
		}
		// 获取banner
		AppGlobals.requestApi.getMainBanner();
	}
	
	/**
	 * Drives the autoScroll flag from the pager state: dragging pauses it, while settling and idle
	 * resume it.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
		switch (state)
		{
		case ViewPager.SCROLL_STATE_IDLE:
			if (autoScroll)
			{
				// Restarting on each idle resets the delay, so the next timed advance comes a full
				// 3000 ms after the pager settles.
				startBannerAutoScroll();
			}
			// 滑动到最后一页时,再滑动一次,无动画切换到第一页,同理,第一页滑动到最后一页
			if (bannerPager.getCurrentItem() == bannerPager.getAdapter().getCount() - 1 && !autoScroll)
			{
				// Reached only when autoScroll is still false at idle, meaning a drag ended
				// without settling; with the single placeholder page, count - 1 is 0 and this
				// first branch wins.
				bannerPager.setCurrentItem(0, false);
				bannerIndicator.setCurState(0);
			}
			else if (bannerPager.getCurrentItem() == 0 && !autoScroll)
			{
				bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() - 1, false);
				bannerIndicator.setCurState(bannerPager.getAdapter().getCount() - 1);
			}
			// Set after the wrap checks so they still see the drag state; from here on the timer
			// may advance again.
			autoScroll = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			autoScroll = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			autoScroll = true;
			break;
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	
	/**
	 * Also runs for pages set by BannerHandler, which keeps the indicator in step with timer
	 * moves.
	 */
	@Override
	public void onPageSelected(int position)
	{
		bannerIndicator.setCurState(position);
	}
	
	/**
	 * Placeholder state that the receiver replaces when real banners arrive: one empty bean, one
	 * inflated view, and an indicator of one page at index 0.
	 */
	private void setupBanner()
	{
		// 清除原有banner数据
		bannerViews.clear();
		banners.clear();
		
		// 添加一条默认的空banner 用于默认情况下的显示
		BannerBean defaultBanner = new BannerBean();
		banners.add(defaultBanner);
		// 创建对应的默认banner item布局
		View view = LayoutInflater.from(context).inflate(R.layout.layout_main_banner_item, null);
		bannerViews.add(view);
		
		bannerAdapter = new BannerPagerAdapter(context, banners, bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		bannerIndicator.setPageCount(1, 0);
	}
	
	/**
	 * Keeps at most one timer: a cancelled Timer cannot schedule again, so a new one replaces it.
	 * Ticks start after 3000 ms and repeat every 3000 ms on the timer's own thread.
	 */
	private void startBannerAutoScroll()
	{
		if (scrollTimer != null)
		{
			scrollTimer.cancel();
			scrollTimer = null;
		}
		
		scrollTimer = new Timer();
		scrollTimer.schedule(new BannerScrollTask(this), 3000, 3000);
	}
	
	private void openPersonCenter()
	{
		context.startActivity(new Intent(context, PersonCenterActivity.class));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the result_code extra passed to CityChooseActivity, and the request code is not
		// checked; the returned city is shown and stored as the chosen city.
		if (resultCode == 100)
		{
			Bundle bundle = data.getExtras();
			String city = bundle.getString("city");
			cityText.setText(city);
			
			// 记录用户选择的城市
			localStore.setChosenCity(city);
		}
	}
	
	// 二次返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		// The first back press shows a toast and opens a 2000 ms window through
		// ResetBackPressTask; a second press inside that window finishes the activity. Other keys
		// fall through to the default handling.
		boolean dealt = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (backPressCount == 0)
			{
				dealt = true;
				Toast.makeText(context, "再按一下按回键退出应用", Toast.LENGTH_SHORT).show();
				backPressCount++;
				
				new Handler().postDelayed(new ResetBackPressTask(this), 2000);
			}
			else
			{
				dealt = true;
				finish();
			}
		}
		if (!dealt)
		{
			dealt = super.onKeyDown(keyCode, event);
		}
		return dealt;
	};
	
	@Override
	protected void onDestroy()
	{
		// Cancelling the timer stops BannerScrollTask from posting to a destroyed activity.
		if (scrollTimer != null)
		{
			scrollTimer.cancel();
			scrollTimer = null;
		}
		// locationClient is already null here if MainLocationListener stopped it after the first
		// city.
		if (locationClient != null)
		{
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * 定位的回调
	 * 
	 */
	class MainLocationListener implements BDLocationListener
	{
		/**
		 * Called every 1500 ms until a city arrives; fixes without a city keep the client running.
		 */
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			
			if (location == null)
			{
				return;
			}
			
			// 保存定位结果
			AppGlobals.location = location;
			
			// 设置用户当前城市
			String city = location.getCity();
			
			if (city != null)
			{
				// Drops the last character of the city name before it is stored and shown, so a
				// four-character name becomes three.
				city = city.substring(0, city.length() - 1);
				
				localStore.setLocatedCity(city);
				// The located city replaces the label only while the stored chosen city equals the
				// fixed string below, so a user's choice is kept.
				if (localStore.getChosenCity().equals("未选择"))
				{
					cityText.setText(city);
				}
				
				// Requests classes for whatever city the label shows, chosen or located, then
				// stops location so this runs once per activity.
				AppGlobals.requestApi.getMainClassList(cityText.getText().toString());
				// 停止定位
				if (locationClient != null)
				{
					locationClient.stop();
					locationClient.unRegisterLocationListener(locationListener);
					locationClient = null;
				}
			}
		}
	}
	
	/**
	 * Parses the JSON string in the data extra for both actions and processes only code 0. Any
	 * parse error is caught and printed, leaving changes made before the failing step in place.
	 */
	class ActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String result;
			try
			{
				if (intent.getAction().equals("com.lezhi.18"))
				{
					result = intent.getStringExtra("data");
					JSONObject info = new JSONObject(result);
					int code = info.getInt("code");
					
					if (code == 0)
					{
						// The data field is itself a JSON array string; Gson turns each element
						// into a SchoolListBean, which is appended because schools is not cleared
						// here.
						JSONArray list = new JSONArray(info.getString("data"));
						
						if (list.length() > 0)
						{
							for (int index = 0; index < list.length(); index++)
							{
								SchoolListBean item = new Gson().fromJson(list.getString(index),
										new SchoolListTypeToken(this).getType());
								
								schools.add(item);
							}
							
							schoolAdapter.notifyDataSetChanged();
						}
					}
				}
				else if (intent.getAction().equals("com.lezhi.18.1"))
				{
					// 获取主页banner列表
					result = intent.getStringExtra("data");
					JSONObject info = new JSONObject(result);
					int code = info.getInt("code");
					
					if (code == 0)
					{
						// 清除原有数据
						bannerViews.clear();
						banners.clear();
						
						// Every bean gets its own inflated item view, so banners and bannerViews
						// keep matching indexes.
						String data = info.getString("data");
						JSONArray array = new JSONArray(data);
						
						for (int index = 0; index < array.length(); index++)
						{
							String json = array.getString(index);
							BannerBean bean = new Gson().fromJson(json, new BannerTypeToken(this).getType());
							banners.add(bean);
							
							View view = LayoutInflater.from(MainActivity.this.context).inflate(R.layout.layout_main_banner_item, null);
							bannerViews.add(view);
						}
						
						// A new adapter is set rather than notifying the old one. The indicator is
						// sized to the banner count at index 0, and the timer restarts from a full
						// 3000 ms.
						autoScroll = true;
						bannerAdapter = new BannerPagerAdapter(MainActivity.this.context, banners, bannerViews);
						bannerPager.setAdapter(bannerAdapter);
						bannerIndicator.setPageCount(banners.size(), 0);
						
						// 开启自动播放
						startBannerAutoScroll();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Dispatches home-screen taps by view id; every branch opens another screen with the same
	 * slide-in transition.
	 */
	class MainClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.view_main_city:
				// Only the city picker is started for a result, with request code 10 and a
				// result_code extra of 100 that onActivityResult checks.
				Intent intent = new Intent(context, CityChooseActivity.class);
				intent.putExtra("result_code", 100);
				MainActivity.this.startActivityForResult(intent, 10);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_person_center:
				openPersonCenter();
				break;
			case R.id.view_main_item_1:
				context.startActivity(new Intent(context, JiaJiaoFilterActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_item_2:
				context.startActivity(new Intent(context, SchoolActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_item_3:
				context.startActivity(new Intent(context, ArtFilterActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_item_4:
				context.startActivity(new Intent(context, SportFilterActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_item_5:
				context.startActivity(new Intent(context, DepositActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_item_6:
				context.startActivity(new Intent(context, AroundEducationActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.view_main_class:
				context.startActivity(new Intent(context, SchoolActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			}
		}
	}
}
