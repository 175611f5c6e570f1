/*
 * List adapter for a city list grouped into series, using the city-choice item layout. A series
 * header appears above a row when that row starts a new series, found by comparing its mSeries
 * with the previous item's, so each series has to be kept together in the list. Rows in the 省份
 * series, except 全国, also show a state icon.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.CityListItem;

import java.util.ArrayList;

public class SeriesCityAdapter extends BaseAdapter {

	Context context;
	ArrayList<CityListItem> items = new ArrayList<CityListItem>();
	
	public SeriesCityAdapter(Context context, ArrayList<CityListItem> items) {
		this.context = context;
		this.items = items;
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
		
		SeriesCityHolder holder = null;
		if (convertView == null) {
			holder = new SeriesCityHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_city_choice_item, null);
			holder.seriesLayout = convertView.findViewById(R.id.view_city_choice_province_series);
			holder.seriesText = (TextView)convertView.findViewById(R.id.text_city_choice_province_series);
			holder.nameText = (TextView)convertView.findViewById(R.id.text_city_choice_province_name);
			holder.stateIcon = (ImageView)convertView.findViewById(R.id.img_city_choice_province_state);
			convertView.setTag(holder);
		} else {
			holder = (SeriesCityHolder)convertView.getTag();
		}
		
		// 显示系列
		String series = items.get(position).mSeries;
		// The first row shows a header unless its series is empty; mSeries must not be null, since
		// equals is called on it.
		if (position - 1 < 0) {
			if (!series.equals("")) {
				holder.seriesLayout.setVisibility(View.VISIBLE);
				holder.seriesText.setText(series);
			} else {
				holder.seriesLayout.setVisibility(View.GONE);
			}
		} else {
			// Example: series A, A, B show headers on rows 0 and 2 only.
			if (!series.equals(items.get(position - 1).mSeries)) {
				holder.seriesLayout.setVisibility(View.VISIBLE);
				holder.seriesText.setText(series);
			} else {
				holder.seriesLayout.setVisibility(View.GONE);
			}
		}
		
		// 省份（全国除外）显示状态图标
		if (series.equals("省份")) {
			// Every branch sets the icon's visibility, so recycled rows never keep it from an
			// earlier bind.
			if (items.get(position).mName.equals("全国")) {
				holder.stateIcon.setVisibility(View.GONE);
			} else {
				holder.stateIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.stateIcon.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(items.get(position).mName);
		
		return convertView;
		
	}
	
	class SeriesCityHolder {
		View seriesLayout;
		TextView seriesText;
		TextView nameText;
		ImageView stateIcon;
	}

}
