/*
 * Binds a list of JiaJiaoListBean records to rows showing a round portrait, teacher name, price,
 * time, subject, source and introduction. Each row is inflated once and reused through a
 * ViewHolder kept in the row's tag. Portraits are fetched through one Volley ImageLoader per
 * adapter, which runs on the app-wide request queue.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.JiaJiaoListBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.ImageCache;
import com.lornelia.lezhi.view.RoundCircleImageView;

import java.util.ArrayList;

public class JiaJiaoListAdapter extends BaseAdapter{

	Context context;
	ArrayList<JiaJiaoListBean> beans = new ArrayList<JiaJiaoListBean>();
	ImageLoader imageLoader;
	
	public JiaJiaoListAdapter(Context context, ArrayList<JiaJiaoListBean> beans) {
		this.context = context;
		this.beans = beans;
		// One loader per adapter, backed by a fresh ImageCache, serves the portrait request of
		// every row.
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
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_jia_jiao_list_item, null);
			holder.portrait = (RoundCircleImageView) convertView.findViewById(R.id.img_jia_jiao_list_item_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.text_jia_jiao_list_item_name);
			holder.money = (TextView) convertView.findViewById(R.id.text_jia_jiao_list_item_money);
			holder.time = (TextView) convertView.findViewById(R.id.text_jia_jiao_list_item_time);
			holder.classText = (TextView) convertView.findViewById(R.id.text_jia_jiao_list_item_class);
			holder.source = (TextView) convertView.findViewById(R.id.text_jia_jiao_list_item_source);
			holder.introduction = (TextView) convertView.findViewById(R.id.text_jia_jiao_list_item_introduce);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		JiaJiaoListBean bean = beans.get(position);
		holder.name.setText(bean.teacher);
		// Only the part before the first dot is shown, so a prize of "120.50" becomes "120"; a
		// prize with no dot is shown whole.
		holder.money.setText("￥" + bean.prize.split("\\.")[0] + "元");
		
		// the time is the last '|'-separated part of auth, without its final character
		String authTrimmed = bean.auth.substring(0, bean.auth.length()-1);
		String time = authTrimmed.substring(authTrimmed.lastIndexOf("|") + 1, authTrimmed.length());
		
		holder.time.setText(time);
		holder.classText.setText(bean.subject);
		holder.source.setText(bean.source);
		holder.introduction.setText(bean.introduction);
		
		// The logo is shown while the image loads and stays if loading fails.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.portrait, R.mipmap.icon_logo, R.mipmap.icon_logo);
		imageLoader.get(bean.img, imageListener);
		
		return convertView;
	}

	
	class ViewHolder {
		RoundCircleImageView	portrait;
		TextView 				name;
		TextView 				money;
		TextView 				time;
		TextView 				classText;
		TextView 				source;
		TextView 				introduction;
	}
}
