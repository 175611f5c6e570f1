/*
 * List adapter that shows one line of text per string in items, using the city-choice item layout.
 * getView reuses recycled rows through a holder kept in the view tag, so findViewById runs only
 * when a row is first inflated.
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

import java.util.ArrayList;

public class CityChoiceAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> items = new ArrayList<String>();
	
	public CityChoiceAdapter(Context context, ArrayList<String> items) {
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
		
		CityChoiceHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout attributes on the item's root that are meant
			// for a parent are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_city_choice_item, null);
			holder = new CityChoiceHolder();
			holder.name = (TextView)convertView.findViewById(R.id.text_city_choice_province_name);
			holder.flag = (ImageView)convertView.findViewById(R.id.img_city_choice_province_state);
			convertView.setTag(holder);
		} else {
			holder = (CityChoiceHolder)convertView.getTag();
		}
		
		// Hidden on every bind, so no row in this list shows the state icon, recycled ones
		// included.
		holder.flag.setVisibility(View.INVISIBLE);
		holder.name.setText(items.get(position));
		
		return convertView;
		
	}
	
	class CityChoiceHolder {
		TextView name;
		ImageView flag;
	}

}
