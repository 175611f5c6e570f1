/*
 * Feeds a ViewPager with caller-built banner pages, one View per banner, matched by index to the
 * banners list. instantiateItem attaches the page, starts loading its image through a Volley
 * ImageLoader and gives it a BannerClickListener, while destroyItem detaches it again. The page
 * count comes from views, so banners needs at least as many entries as views. The constructor also
 * reads the stored user JSON into user through Gson.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.BannerBean;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.security.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	Context context;
	List<BannerBean> banners = new ArrayList<BannerBean>();
	List<View> views = new ArrayList<View>();
	ImageLoader imageLoader;
	UserBean user;
	
	public BannerPagerAdapter(Context context, List<BannerBean> banners, List<View> views) {
		this.context = context;
		this.banners = banners;
		this.imageLoader = new ImageLoader(AppGlobals.requestQueue, new ImageCache());
		this.views = views;
		user = loadUser();
	}
	
	private UserBean loadUser() {
		PrefsStore prefs = new PrefsStore(context);
		String userString = prefs.getUserJson();
		Gson gson = new Gson();
		return gson.fromJson(userString, new UserBeanTypeToken(this).getType());
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is skipped when position no longer falls inside the views list.
		if (position < getCount()) {
            container.removeView(views.get(position));
        }
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		ImageView imageView = (ImageView)views.get(position).findViewById(R.id.img_main_banner_item_icon);
		
		// A banner with no image leaves the layout's own picture in place; otherwise the
		// placeholder shows while loading and when the request fails.
		if (banners.get(position).c_img != null) {
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.mipmap.bg_main_banner, R.mipmap.bg_main_banner);
			imageLoader.get(banners.get(position).c_img, imageListener);
		}
		
		// Each listener keeps its own index, so a click opens the banner for that page.
		views.get(position).setOnClickListener(new BannerClickListener(this, position));
		
		return views.get(position);
	}

}
