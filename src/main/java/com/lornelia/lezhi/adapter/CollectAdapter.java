/*
 * Renders saved entries in one of three layouts, chosen on each bind by the static
 * CollectActivity.currentTab: 0 shows the person layout, 1 the school layout, any other value the
 * deposit layout. Each row inflates all three sub-layouts once and caches their views in a
 * CollectHolder; getView then shows one and hides the other two. Images come through a Volley
 * ImageLoader on the shared request queue. Because the tab is read at bind time, rows switch
 * layout only after the list is rebound.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.CollectBean;
import com.lornelia.lezhi.collect.CollectActivity;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.ImageCache;
import com.lornelia.lezhi.view.RoundCircleImageView;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {

	Context context;
	ArrayList<CollectBean> items = new ArrayList<CollectBean>();
	/**
	 * A single loader for the whole adapter, backed by a new ImageCache.
	 */
	ImageLoader imageLoader;
	
	public CollectAdapter(Context context, ArrayList<CollectBean> items) {
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(AppGlobals.requestQueue, new ImageCache());
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CollectHolder holder = null;
		if (convertView == null) {
			// Views for all three sub-layouts are looked up here once; recycled rows get them back
			// from the tag.
			holder = new CollectHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_collect_list_item, null);
			
			holder.personLayout = convertView.findViewById(R.id.view_collect_list_item_person);
			holder.personName = (TextView)convertView.findViewById(R.id.text_collect_list_item_person_name);
			holder.portrait = (RoundCircleImageView)convertView.findViewById(R.id.img_collect_list_item_person_portrait);
			holder.personTime = (TextView)convertView.findViewById(R.id.text_collect_list_item_person_time);
			holder.personGrade = (TextView)convertView.findViewById(R.id.text_collect_list_item_person_grade);
			holder.personPrice = (TextView)convertView.findViewById(R.id.text_collect_list_item_person_price);
			holder.personSubject = (TextView)convertView.findViewById(R.id.text_collect_list_item_person_subject);
			holder.personSource = (TextView)convertView.findViewById(R.id.text_collect_list_item_person_source);
			
			holder.schoolLayout = convertView.findViewById(R.id.view_collect_list_item_school);
			holder.schoolPic = (ImageView)convertView.findViewById(R.id.img_collect_list_item_school_pic);
			holder.schoolName = (TextView)convertView.findViewById(R.id.text_collect_list_item_school_name);
			holder.schoolTime = (TextView)convertView.findViewById(R.id.text_collect_list_item_school_time);
			holder.schoolGrade = (TextView)convertView.findViewById(R.id.text_collect_list_item_school_grade);
			holder.schoolPrice = (TextView)convertView.findViewById(R.id.text_collect_list_item_school_price);
			holder.schoolClass = (TextView)convertView.findViewById(R.id.text_collect_list_item_school_class);
			
			holder.depositLayout = convertView.findViewById(R.id.view_collect_list_item_deposit);
			holder.depositName = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_name);
			// The five deposit type labels fill a fixed array in order, one per slot that
			// splitTypes returns.
			holder.depositTypes[0] = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_tyep_1);
			holder.depositTypes[1] = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_tyep_2);
			holder.depositTypes[2] = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_tyep_3);
			holder.depositTypes[3] = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_tyep_4);
			holder.depositTypes[4] = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_tyep_5);
			holder.depositAddress = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_address);
			holder.depositSource = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_source);
			holder.depositTime = (TextView)convertView.findViewById(R.id.text_collect_list_item_deposit_time);
			
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder)convertView.getTag();
		}
		
		CollectBean item = items.get(position);
		
		// 显示不同视图
		if (CollectActivity.currentTab == 0) {
			// Every branch sets all three visibilities, so a recycled row never keeps the layout
			// of another tab.
			holder.personLayout.setVisibility(View.VISIBLE);
			holder.schoolLayout.setVisibility(View.GONE);
			holder.depositLayout.setVisibility(View.GONE);
			
			holder.personName.setText(item.c_name);
			// Only the text before the first space of addtime is shown, so addtime has to contain
			// a space; for "x y" the label reads 收藏于x.
			holder.personTime.setText("收藏于" + item.addtime.substring(0, item.addtime.indexOf(" ")));
			holder.personGrade.setText(item.c_grade);
			// Price is wrapped as ￥ + price + 起; a null price prints as "null".
			holder.personPrice.setText("￥" + item.c_price + "起");
			holder.personSubject.setText(item.c_subject);
			holder.personSource.setText(item.c_source);
			
			// The default portrait shows while loading and if the request fails.
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.portrait, R.mipmap.icon_portrait_default, R.mipmap.icon_portrait_default);
			imageLoader.get(item.c_img, imageListener);
			
		} else if (CollectActivity.currentTab == 1) {
			holder.personLayout.setVisibility(View.GONE);
			holder.schoolLayout.setVisibility(View.VISIBLE);
			holder.depositLayout.setVisibility(View.GONE);
			
			// The school picture falls back to the app logo while loading and on error.
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.schoolPic, R.mipmap.icon_logo, R.mipmap.icon_logo);
			imageLoader.get(item.c_img, imageListener);
			
			holder.schoolName.setText(item.c_name);
			holder.schoolTime.setText("收藏于" + item.addtime.substring(0, item.addtime.indexOf(" ")));
			holder.schoolGrade.setText(item.c_grade);
			holder.schoolPrice.setText("￥" + item.c_price + "起");
			holder.schoolClass.setText("课次: " + item.c_class);
			
		} else {
			holder.personLayout.setVisibility(View.GONE);
			holder.schoolLayout.setVisibility(View.GONE);
			holder.depositLayout.setVisibility(View.VISIBLE);
			
			// All five labels are hidden first, so labels from a previously bound row with more
			// types do not linger.
			for (int i = 0; i < 5; i++) {
				holder.depositTypes[i].setVisibility(View.INVISIBLE);
			}
			
			holder.depositName.setText(item.c_name);
			// In this layout c_grade fills the address and c_subject holds the '|'-separated type
			// list.
			holder.depositAddress.setText(item.c_grade);
			holder.depositSource.setText(item.c_source);
			holder.depositTime.setText("收藏于" + item.addtime.substring(0, item.addtime.indexOf(" ")));
			
			String[] types = splitTypes(item.c_subject);
			// Only non-empty slots are shown; null slots stay hidden.
			for (int i = 0; i < 5; i++) {
				if (types[i] != null && types[i].length() > 0) {
					holder.depositTypes[i].setVisibility(View.VISIBLE);
					holder.depositTypes[i].setText(types[i]);
				}
			}
		}
		
		return convertView;

	}
	
	/**
	 * Splits mTypes into at most five pieces, each being the text before a '|'. Text after the
	 * last '|' is not kept, and the loop stops as soon as no '|' remains or one sits at index 0.
	 * Examples: "a|b|" gives {a, b, null, null, null}; "a|b" gives {a, null, null, null, null};
	 * "|a|" gives all nulls. mTypes must not be null.
	 */
	private String[] splitTypes(String mTypes) {
		String[] types = new String[5];
		int index = 0;
		while (index < 5 && mTypes.indexOf("|") > 0) {
			types[index] = mTypes.substring(0, mTypes.indexOf("|"));
			mTypes = mTypes.substring(mTypes.indexOf("|") + 1, mTypes.length());
			index++;
		}
		return types;
	}
	
	/**
	 * Holds the views of all three sub-layouts for one row; only the set for the current tab is
	 * filled on each bind.
	 */
	class CollectHolder {
		View personLayout;
		TextView personName;
		RoundCircleImageView portrait;
		TextView personTime;
		TextView personGrade;
		TextView personPrice;
		TextView personSubject;
		TextView personSource;
		
		View schoolLayout;
		ImageView schoolPic;
		TextView schoolName;
		TextView schoolTime;
		TextView schoolGrade;
		TextView schoolPrice;
		TextView schoolClass;
		
		View depositLayout;
		TextView depositName;
		TextView depositAddress;
		TextView depositSource;
		TextView depositTime;
		/**
		 * Fixed at five, matching the array size splitTypes returns.
		 */
		TextView[] depositTypes = new TextView[5];
		
	}

}
