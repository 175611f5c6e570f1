/*
 * List adapter for course choices that shows each course's name and price and marks one row as
 * selected. The selected index lives in the adapter, and setSelected only stores it, so the caller
 * has to refresh the list (for example with notifyDataSetChanged) for the marker to move. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.JiaJiaoClassBean;

import java.util.ArrayList;
import java.util.List;

public class ClassChooseAdapter extends BaseAdapter {

	Context context;
	List<JiaJiaoClassBean> courses = new ArrayList<JiaJiaoClassBean>();
	/**
	 * Index of the marked row; starts at 0, so the first course is marked until setSelected is
	 * called.
	 */
	int selected = 0;
	
	public ClassChooseAdapter(Context context, List<JiaJiaoClassBean> courses) {
		this.context = context;
		this.courses = courses;
	}
	
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ClassChooseHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_jia_jiao_class_choose_list_item, null);
			holder = new ClassChooseHolder();
			holder.name = (TextView)convertView.findViewById(R.id.text_jia_jiao_class_choose_list_item_name);
			holder.money = (TextView)convertView.findViewById(R.id.text_jia_jiao_class_choose_list_item_money);
			holder.stateView = convertView.findViewById(R.id.view_jia_jiao_class_choose_list_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ClassChooseHolder)convertView.getTag();
		}
		
		holder.name.setText(courses.get(position).courses);
		holder.money.setText("￥ " + courses.get(position).price);
		// Both branches set visibility, so a recycled row that was marked loses the marker when it
		// is bound to another position.
		if (position == selected) {
			holder.stateView.setVisibility(View.VISIBLE);
		} else {
			holder.stateView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
		
	}
	
	class ClassChooseHolder {
		TextView name;
		TextView money;
		View stateView;	// 选中状态标志
	}

}
