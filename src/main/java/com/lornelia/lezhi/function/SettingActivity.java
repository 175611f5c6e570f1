/*
 * Settings screen with a back view, a push toggle, and links to AboutActivity and GuideActivity.
 * Each view gets its own instance of one listener class, which dispatches on view id. The push
 * toggle flips pushOn and swaps the switch image to match.
 */
package com.lornelia.lezhi.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.lezhi.GuideActivity;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;

public class SettingActivity extends BaseActivity{
	Context context;
	View backView;
	View aboutView;
	View guideView;
	ImageView pushSwitch;
	/**
	 * Starts false each time the screen is created, so the first tap turns it on and shows
	 * icon_switcher_1.
	 */
	boolean pushOn=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		context=this;
		backView=findViewById(R.id.view_back_setting);
		aboutView=findViewById(R.id.view_setting_about);
		guideView=findViewById(R.id.view_setting_guide);
		pushSwitch=(ImageView) findViewById(R.id.img_setting_push);
		
		backView.setOnClickListener(new SettingClickListener());
		guideView.setOnClickListener(new SettingClickListener());
		aboutView.setOnClickListener(new SettingClickListener());
		pushSwitch.setOnClickListener(new SettingClickListener());
	}
	
	private void togglePush(){
		pushOn=!pushOn;
		if(pushOn){
			pushSwitch.setImageResource(R.mipmap.icon_switcher_1);
		}else{
			pushSwitch.setImageResource(R.mipmap.icon_switcher_2);
		}
	}
	
	class SettingClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// There is no default branch, so clicks from any other view are ignored.
			switch(v.getId()){
				case R.id.view_back_setting:
					finishToRight();
					break;
				case R.id.img_setting_push:
					togglePush();
					break;
				case R.id.view_setting_about:
					Intent intent=new Intent(context,AboutActivity.class);
					startActivity(intent);
					enterFromRight();
					break;
				case R.id.view_setting_guide:
					Intent intent2=new Intent(context,GuideActivity.class);
					intent2.putExtra("from", "1");
					startActivity(intent2);
					enterFromRight();
					break;
			}
		}
		
	}
}
