/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true stops the system from handling it anywhere else.
 */
package com.lornelia.lezhi.function;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links in the same WebView, so back walks its history.
 */
class InformationWebViewClient extends WebViewClient{
	final InformationWebActivity activity;
	InformationWebViewClient(InformationWebActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
