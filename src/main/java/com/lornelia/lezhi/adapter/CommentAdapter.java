/*
 * List adapter for comments that shows each entry's user name and content in the comment item
 * layout. Rows are recycled through a CommentHolder kept in the view tag, so views are looked up
 * only on first inflation.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.JiaJiaoPinLunBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	Context context;
	List<JiaJiaoPinLunBean> comments = new ArrayList<JiaJiaoPinLunBean>();
	
	public CommentAdapter(Context context, List<JiaJiaoPinLunBean> comments) {
		this.context = context;
		this.comments = comments;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CommentHolder holder = null;
		if (convertView == null) {
			// The holder's fields are filled only in this branch; recycled rows get the same
			// holder back from the tag.
			holder = new CommentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_jia_jiao_detail_pin_lun_list_item, null);
			holder.userName = (TextView)convertView.findViewById(R.id.text_jia_jiao_detail_pin_lun_list_item_name);
			holder.contentText = (TextView)convertView.findViewById(R.id.text_jia_jiao_detail_pin_lun_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder)convertView.getTag();
		}
		
		JiaJiaoPinLunBean item = comments.get(position);
		// A null or empty username is shown as 匿名 instead of a blank name; any other value is
		// shown unchanged.
		holder.userName.setText((item.username == null || item.username.length() == 0) ? "匿名" : item.username);
		// content is set with no fallback, so an empty content leaves the text view empty.
		holder.contentText.setText(item.content);
		
		return convertView;
		
	}
	
	class CommentHolder {
		TextView userName;
		TextView contentText;
	}

}
