/*
 * Binds SchoolListBean records to school rows with a picture, course name, grade and subject,
 * source and price. Like the other adapters, it keeps the caller's list and reuses inflated rows
 * through a ViewHolder in the view tag. It loads pictures through its own Volley ImageLoader on
 * the app-wide request queue.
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
import com.lornelia.lezhi.bean.SchoolListBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.ImageCache;

import java.util.ArrayList;

public class SchoolListAdapter extends BaseAdapter {

	Context context;
	ArrayList<SchoolListBean> beans = new ArrayList<SchoolListBean>();
	ImageLoader imageLoader;
	
	public SchoolListAdapter(Context context, ArrayList<SchoolListBean> beans) {
		this.context = context;
		this.beans = beans;
		imageLoader = new ImageLoader(AppGlobals.requestQueue, new ImageCache());
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// Child views are looked up only when a new row is inflated; reused rows take the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_school_list_item, null);
	
			holder.picture = (ImageView) convertView.findViewById(R.id.img_school_list_item_pic);
			holder.name = (TextView) convertView.findViewById(R.id.text_school_list_item_name);
			holder.subject = (TextView) convertView.findViewById(R.id.text_school_list_item_subject);
			holder.source = (TextView) convertView.findViewById(R.id.text_school_list_item_source);
			holder.price = (TextView) convertView.findViewById(R.id.text_school_list_item_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SchoolListBean bean = beans.get(position);
		holder.name.setText(bean.course);
		// Unlike JiaJiaoListAdapter, the price text is used as given, decimals included, between a
		// fixed prefix and suffix.
		holder.price.setText("￥" + bean.price + " 起");
		holder.source.setText(bean.source);
		String subjectText = null;
		// An empty subject leaves only the grade: grade "G" with subject "" shows "G", and with
		// subject "S" it shows "G - S".
		if (bean.subject.length() > 0) {
			subjectText = bean.grade + " - " + bean.subject;
		} else {
			subjectText = bean.grade;
		}
		holder.subject.setText(subjectText);
		
		// The logo placeholder covers both the loading time and a failed download.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.picture, R.mipmap.icon_logo, R.mipmap.icon_logo);
		imageLoader.get(bean.img, imageListener);

		return convertView;
	}

	
	class ViewHolder {
		ImageView 	picture;
		TextView	name;
		TextView	subject;
		TextView	source;
		TextView	price;
	}
}
