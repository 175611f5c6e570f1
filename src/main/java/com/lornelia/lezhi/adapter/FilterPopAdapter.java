/*
 * List adapter that shows one string per row in the filter_pop item layout, recycling rows through
 * a FilterPopHolder kept in the view tag; each item id is simply its position.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelia.lezhi.R;

import java.util.ArrayList;

public class FilterPopAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> items = new ArrayList<String>();
	
	public FilterPopAdapter(Context context, ArrayList<String> items) {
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
		
		FilterPopHolder holder = null;
		if (convertView == null) {
			holder = new FilterPopHolder();
			// Inflated without a parent, so layout attributes on the item's root that are meant
			// for a parent are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_filter_pop_list_item, null);
			holder.text = (TextView)convertView.findViewById(R.id.text_filter_pop_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (FilterPopHolder)convertView.getTag();
		}
		
		// Set on every bind so a recycled row shows the string for its current position.
		holder.text.setText(items.get(position));
		
		return convertView;
		
	}
	
	class FilterPopHolder {
		TextView text;
	}

}
