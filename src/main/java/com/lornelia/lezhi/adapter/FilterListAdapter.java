/*
 * Feeds a ListView with one row per string, each row a single TextView showing the string with its
 * spaces removed. In the default style, the row chosen through setSelectedPosition is drawn white
 * with top-bar yellow text, and the other rows use the page background with gray text. In plain
 * style every row is white with gray text. Callers edit the list they passed in and then call
 * notifyDataSetChanged.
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

public class FilterListAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	int selectedPosition = -1;
	boolean plainStyle;
	
	public FilterListAdapter(Context context, ArrayList<String> items, boolean plainStyle) {
		this.context = context;
		// The caller's list itself is kept, not copied, so edits to it show on the next redraw.
		this.items = items;
		this.plainStyle = plainStyle;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_jia_jiao_filter_list_item, null);
			
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_jia_jiao_filter_list_item_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (!plainStyle) {
			if (position == selectedPosition) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.text.setTextColor(context.getResources().getColor(R.color.yellow_top_bar));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_page));
				holder.text.setTextColor(context.getResources().getColor(R.color.gray_word));
			}
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.text.setTextColor(context.getResources().getColor(R.color.gray_word));
		}
		holder.text.setText(items.get(position).replaceAll(" ", ""));

		return convertView;
	}

	
	class ViewHolder {
		TextView 	text;
	}
}
