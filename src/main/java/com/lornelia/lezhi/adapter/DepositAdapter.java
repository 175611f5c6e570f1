/*
 * List adapter for deposit entries that shows name, address, source and up to five type labels.
 * item.type is split on '|' by splitTypes into five slots; each non-empty slot fills the matching
 * label, and a separate label appears when no type is present. Rows are recycled through a
 * DepositHolder kept in the view tag.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.DepositListBean;

import java.util.ArrayList;

public class DepositAdapter extends BaseAdapter {

	Context context;
	ArrayList<DepositListBean> items = new ArrayList<DepositListBean>();
	
	public DepositAdapter(Context context, ArrayList<DepositListBean> items) {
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
		
		DepositHolder holder = null;
		if (convertView == null) {
			holder = new DepositHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_deposit_list_item, null);
			
			holder.name = (TextView)convertView.findViewById(R.id.text_deposit_list_item_name);
			holder.types[0] = (TextView)convertView.findViewById(R.id.text_deposit_list_item_type_1);
			holder.types[1] = (TextView)convertView.findViewById(R.id.text_deposit_list_item_type_2);
			holder.types[2] = (TextView)convertView.findViewById(R.id.text_deposit_list_item_type_3);
			holder.types[3] = (TextView)convertView.findViewById(R.id.text_deposit_list_item_type_4);
			holder.types[4] = (TextView)convertView.findViewById(R.id.text_deposit_list_item_type_5);
			holder.address = (TextView)convertView.findViewById(R.id.text_deposit_list_item_address);
			holder.source = (TextView)convertView.findViewById(R.id.text_deposit_list_item_source);
			holder.noneType = (TextView)convertView.findViewById(R.id.text_deposit_list_item_type_null);
			convertView.setTag(holder);
		} else {
			holder = (DepositHolder)convertView.getTag();
		}
		
		// All type labels are reset on every bind, because a recycled row may still show labels
		// from an entry with more types.
		for (int i = 0; i < 5; i++) {
			holder.types[i].setVisibility(View.INVISIBLE);
		}
		
		DepositListBean item = items.get(position);
		
		holder.name.setText(item.deposit);
		holder.address.setText(item.address);
		holder.source.setText(item.source);
		
		String[] types = splitTypes(item.type);
		// An empty first slot means no types at all, because splitTypes fills slots from index 0
		// onward.
		if (types[0] == null || types[0].length() == 0) {
			holder.noneType.setVisibility(View.VISIBLE);
		} else {
			holder.noneType.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < 5; i++) {
			if (types[i] != null && types[i].length() > 0) {
				holder.types[i].setVisibility(View.VISIBLE);
				holder.types[i].setText(types[i]);
			}
		}
		
		return convertView;
		
	}
	
	/**
	 * Splits mTypes on '|' into at most five pieces; text after the last '|' fills the next slot,
	 * and anything past the fifth piece is dropped. Examples: "a|b|c" gives {a, b, c, null, null};
	 * "a|b|" gives {a, b, null, null, null}; "" gives all nulls. A '|' at index 0 ends the split
	 * and keeps the whole remainder, so "|a" gives {"|a", null, null, null, null}.
	 */
	private String[] splitTypes(String mTypes) {
		String[] types = new String[5];
		int index = 0;
		while (index < 5) {
			if (mTypes.indexOf("|") > 0) {
				types[index] = mTypes.substring(0, mTypes.indexOf("|"));
				mTypes = mTypes.substring(mTypes.indexOf("|") + 1, mTypes.length());
				index++;
			} else if (mTypes.length() > 0) {
				types[index] = mTypes;
				break;
			} else {
				break;
			}
		}
		return types;
	}
	
	class DepositHolder {
		TextView name;
		TextView noneType;
		TextView[] types = new TextView[5];
		TextView address;
		TextView source;
	}

}
