/*
 * Base for the app's activities: it removes the title bar, rebuilds the signed-in user from JSON
 * kept in preferences, formats the current time, holds one loading dialog reference, and pairs
 * each finish it performs with the in_from_left/out_to_right transition.
 */
package com.lornelia.lezhi.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseActivity extends Activity {
 
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, so subclasses have to call super.onCreate before
		// setting their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 获取当前用户
	 */
	public UserBean getCurrentUser() {
		// The user is kept as JSON in data_2, so clearUser also drops it.
		PrefsStore prefs = new PrefsStore(this);
		String user = prefs.getUserJson();
		Gson gson = new Gson();
		// When no user is stored, the JSON handed to Gson is the empty string.
		return gson.fromJson(user, new UserTypeToken(this).getType());
	}
	
	public String getCurrentTime() {
		// Month-day and 24-hour time, with no year or seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		Date date = new Date();
		return sdf.format(date);
	}
	
	/**
	 * 从屏幕右侧滑入
	 */
	public void enterFromRight() {
		// The transition only takes effect when called right after startActivity or finish.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed here, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 显示加载框
	 */
	public void showLoading() {
		// Each call builds a new dialog and overwrites the field.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
	}
	
	/**
	 * 隐藏加载框
	 */
	public void hideLoading() {
		// Clearing the field makes a second hideLoading call do nothing.
		if (loadingDialog != null) {
			loadingDialog.hide();
			loadingDialog = null;
		}
	}
	
	/**
	 * 从左侧右滑动退出
	 */
	public void finishToRight() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
