/*
 * Pager adapter over a caller-built list of page views: instantiateItem adds the view at the given
 * position to the container and returns it as the page key, and destroyItem removes it again.
 */
package com.lornelia.lezhi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;
	List<View> views = new ArrayList<View>();
	
	public ImagePagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key is the view itself, so an identity check is enough.
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (position < getCount()) {
            container.removeView(views.get(position));
        }
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

}
