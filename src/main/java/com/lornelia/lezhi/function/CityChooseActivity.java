/*
 * Lets the user pick a city and returns it to the caller as a result. onCreate starts CityLoadTask
 * on a worker thread. Its loadData fills items and sends a message, and CityChooseHandler turns
 * that message into the province list's adapter on the main thread. Tapping a province switches to
 * the city list through loadCitiesOf. Tapping any city stores selectedCity and calls handleBack
 * with showingProvinces set true, which sets the result and finishes. handleBack is also the back
 * action, and from the city list it first steps back to the provinces.
 */
package com.lornelia.lezhi.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.CityChoiceAdapter;
import com.lornelia.lezhi.adapter.SeriesCityAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.CityListItem;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.region.CityData;
import com.lornelia.lezhi.region.ProvinceData;

import java.util.ArrayList;

public class CityChooseActivity extends BaseActivity{
	Context context;
	PrefsStore prefs;
	
	View backView;
	ListView provinceList;
	ListView cityList;
	ListView searchList;
	SeriesCityAdapter provinceAdapter;
	CityChoiceAdapter cityAdapter;
	Handler handler;
	
	/**
	 * Rows of the first list, in order: the located city at index 0, the eight hotCities at 1 to
	 * 8, then one row per province. Listeners index it by click position.
	 */
	ArrayList<CityListItem> items=new ArrayList<CityListItem>();
	ArrayList<String> cityNames=new ArrayList<String>();
	ArrayList<String> allCityNames=new ArrayList<String>();
	String[] hotCities={"北京","上海","广州","深圳","杭州","武汉","长沙","成都"};
	
	/**
	 * True while the province list is showing; handleBack reads it to choose between returning to
	 * that list and finishing.
	 */
	boolean showingProvinces=true;
	/**
	 * Taken from the result_code extra. Without that extra it stays -1, and handleBack then sets
	 * no result.
	 */
	int resultCode=-1;
	String selectedCity="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_choice);
		
		context=this;
		prefs=new PrefsStore(context);
		
		resultCode=getIntent().getIntExtra("result_code", -1);
		backView=findViewById(R.id.view_back_city_choice);
		provinceList=(ListView) findViewById(R.id.listView_city_choice_province);
		cityList=(ListView) findViewById(R.id.listView_city_choice_city);
		searchList=(ListView) findViewById(R.id.listView_city_choice_search);
		
		cityList.setVisibility(View.GONE);
		searchList.setVisibility(View.GONE);
		// The handler must exist before the loader thread starts, because loadData posts to it
		// when done.
		handler=new CityChooseHandler(this);
		new Thread(new CityLoadTask(this)).start();
		
		backView.setOnClickListener(new CityBackClickListener(this));
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		searchList.setOnItemClickListener(new SearchItemClickListener(this));
	}
	
	final void loadData(){
		
		allCityNames=new CityData(context).getCities();
		ArrayList<String> provinces=new ProvinceData(context).getProvinces();
		
		String currentCity=prefs.getLocatedCity();
		CityListItem currentItem=new CityListItem();
		currentItem.mName=currentCity;
		currentItem.mSeries="当前城市";
		items.add(currentItem);
		
		for(int i=0;i<hotCities.length;i++){
			CityListItem os=new CityListItem();
			os.mName=hotCities[i];
			os.mSeries="热门城市";
			items.add(os);
		}
		
		for(int i=0;i<provinces.size();i++){
			String pr=provinces.get(i);
			CityListItem osi=new CityListItem();
			osi.mName=pr;
			osi.mSeries="省份";
			items.add(osi);
		}
		
		Message msg=new Message();
		msg.arg1=101;
		handler.sendMessage(msg);
	}
	
	final void loadCitiesOf(String fromProvince){
		showingProvinces=false;
		provinceList.setVisibility(View.GONE);
		cityList.setVisibility(View.VISIBLE);
		cityNames.clear();
		cityNames=new CityData(context, fromProvince).getProvinceCities();
		cityAdapter=new CityChoiceAdapter(context, cityNames);
		cityList.setAdapter(cityAdapter);
	}
	
	final void handleBack(){
		if(!showingProvinces){
			showingProvinces=true;
			provinceList.setVisibility(View.VISIBLE);
			cityList.setVisibility(View.GONE);
			searchList.setVisibility(View.GONE);
		}else{
			// Only a non-empty city together with a positive resultCode produces a result. For
			// example, result_code 3 with 成都 chosen gives setResult(3) carrying city=成都.
			if(selectedCity.length()>0 && resultCode>0){
				Intent intent=new Intent();
				intent.putExtra("city", selectedCity);
				CityChooseActivity.this.setResult(resultCode, intent);
			}
			CityChooseActivity.this.finish();
			CityChooseActivity.this.overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used=false;
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		used=true;
    		handleBack();
    	}else{
    		used=super.onKeyDown(keyCode, event);
    	}
		return used;
	}
}
