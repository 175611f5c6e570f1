/*
 * List adapter for a course list that shows each entry's courses text and price in the detail item
 * layout. Rows are recycled through a holder kept in the view tag, so lookups happen only when a
 * row is first inflated. Unlike ClassChooseAdapter, it keeps no selection.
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

public class JiaJiaoDetailAdapter extends BaseAdapter {

	Context context;
	List<JiaJiaoClassBean> courses = new ArrayList<JiaJiaoClassBean>();
	
	public JiaJiaoDetailAdapter(Context context, List<JiaJiaoClassBean> courses) {
		this.context = context;
		this.courses = courses;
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
		
		JiaJiaoDetailHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_jia_jiao_detail_list_adapter, null);
			holder = new JiaJiaoDetailHolder();
			holder.courseName = (TextView)convertView.findViewById(R.id.text_jia_jiao_detail_list_class);
			holder.money = (TextView)convertView.findViewById(R.id.text_jia_jiao_detail_list_money);
			convertView.setTag(holder);
		} else {
			holder = (JiaJiaoDetailHolder)convertView.getTag();
		}
		
		// Both text views are set on every bind, so recycled rows never keep stale text.
		holder.courseName.setText(courses.get(position).courses);
		// Price follows a ￥ sign and a space; a price of 80 reads "￥ 80".
		holder.money.setText("￥ " + courses.get(position).price);
		
		return convertView;
		
	}
	
	class JiaJiaoDetailHolder {
		TextView courseName;
		TextView money;
	}

}
