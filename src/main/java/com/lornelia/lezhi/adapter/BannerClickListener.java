/*
 * Click handler for one banner page: it looks up the banner at its stored position in the
 * adapter's list and opens the web activity, passing that banner's c_url as "url" and c_title as
 * "title".
 */
package com.lornelia.lezhi.adapter;

import android.content.Intent;
import android.view.View;

import com.lornelia.lezhi.bean.BannerBean;
import com.lornelia.lezhi.function.InformationWebActivity;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	final int position;
	
	BannerClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View arg0) {
		BannerBean banner = adapter.banners.get(position);
		Intent intent = new Intent(adapter.context, InformationWebActivity.class);
		intent.putExtra("url", banner.c_url);
		intent.putExtra("title", banner.c_title);
		adapter.context.startActivity(intent);
		
	}

}
