/*
 * Shows a web page in a WebView under a title bar, with both taken from the title and url extras
 * of the starting intent. setupWebView configures the view before any page loads. The back view
 * always closes the screen. The back key first walks back through page history and closes the
 * screen only when there is no history left.
 */
package com.lornelia.lezhi.function;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;

public class InformationWebActivity extends BaseActivity{
	Context context;
	WebView webView;
	View backView;
	TextView titleView;
	
	String url="";
	String title="";
	String fromUrl="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_web);
		
		Intent intent=getIntent();
		// getStringExtra returns null when an extra is absent.
		title=intent.getStringExtra("title");
		url=intent.getStringExtra("url");
		context=this;
		
		backView=findViewById(R.id.view_back_information_web);
		webView=(WebView)findViewById(R.id.webView_information_web);
		titleView=(TextView) findViewById(R.id.text_information_web_title);
		
		setupWebView();
		titleView.setText(title);
		webView.loadUrl(url);
		backView.setOnClickListener(new InformationBackClickListener(this));
		
		webView.loadUrl(url);
	}
	
	private void setupWebView(){
		webView.setWebViewClient(new InformationWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        settings.setSupportZoom(true);           //支持缩放  
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode fits the page width to the screen on first
        // load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // setDisplayZoomControls exists only from API 11, hence the version check. Pinch zoom
        // stays on, but the on-screen zoom buttons are hidden.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
        	webView.getSettings().setDisplayZoomControls(false);
        }
        settings.setAllowFileAccess(true);
        
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        
        webView.setWebChromeClient(new WebChromeClient()); 
 	}
	
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        webView.getUrl();
        boolean used=false;
        // Returning true for the back key stops the default finish, so history navigation can
        // happen first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            used=true;
            if (webView.canGoBack() ) {
                webView.goBack();  
            }else{
            	finishToRight();
            }
        }else{
        	used=super.onKeyDown(keyCode, event);
        }
        return used;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
}
