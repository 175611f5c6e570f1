/*
 * Shows a two-page swipe guide built from plain background views in an ImagePagerAdapter.
 * GuidePageListener records the selected page in currentPage. GuideJumpListener reads currentPage
 * together with fromSource to decide where the jump button leads, so both listeners share this
 * activity's fields.
 */
package com.lornelia.lezhi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lornelia.lezhi.adapter.ImagePagerAdapter;
import com.lornelia.lezhi.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity
{
	ViewPager viewPager;
	Button jumpButton;
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Overwritten in onCreate by the from extra, which is null when the starter sets none, as
	 * LoadJumpTask does.
	 */
	String fromSource = "0";
	int currentPage = 0;
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_guide);
		context = this;
		
		fromSource = getIntent().getStringExtra("from");
		
		viewPager = (ViewPager) findViewById(R.id.viewPager_guide);
		jumpButton = (Button) findViewById(R.id.bt_guide_jump);
		
		View page1 = new View(context);
		page1.setBackgroundResource(R.mipmap.bg_guide_1);
		
		View page2 = new View(context);
		page2.setBackgroundResource(R.mipmap.bg_guide_2);
		
		pageViews.add(page1);
		pageViews.add(page2);
		
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context, pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new GuidePageListener(this));
		jumpButton.setOnClickListener(new GuideJumpListener(this));
	}
}
