/*
 * Binds SchoolListBean records to class rows showing a picture, the course title, a "grade -
 * subject" line and the fitstudent text. Rows are inflated once and reused through the ViewHolder
 * stored in each view's tag. Pictures are requested through a Volley ImageLoader built on the
 * app-wide request queue with its own ImageCache.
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

public class SchoolClassListAdapter extends BaseAdapter {

	Context context;
	ArrayList<SchoolListBean>	items = new ArrayList<SchoolListBean>();
	ImageLoader	imageLoader;
	
	public SchoolClassListAdapter(Context context,	ArrayList<SchoolListBean> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(AppGlobals.requestQueue, new ImageCache());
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
		
		// A recycled view already carries its holder, so only new views are inflated and searched
		// for their child views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_main_class_list_item, null);
	
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.img_main_class_list_item_pic);
			holder.title = (TextView) convertView.findViewById(R.id.text_main_class_list_item_title);
			holder.type = (TextView) convertView.findViewById(R.id.text_main_class_list_item_type);
			holder.detail = (TextView) convertView.findViewById(R.id.text_main_class_list_item_detail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The bean is looked up on every call, because a reused row may have shown another
		// position before.
		SchoolListBean bean = items.get(position);
		holder.title.setText(bean.course);
		// Both parts are always joined, so an empty subject gives a line ending in " - ", unlike
		// SchoolListAdapter.
		String type = bean.grade + " - " + bean.subject;
		holder.type.setText(type);
		holder.detail.setText(bean.fitstudent);
		
		// The logo is shown while loading and on failure.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.picture, R.mipmap.icon_logo, R.mipmap.icon_logo);
		imageLoader.get(bean.img, imageListener);

		return convertView;
	}

	
	class ViewHolder {
		ImageView 	picture;
		TextView	title;
		TextView	type;
		TextView	detail;
	}
}
