/*
 * Volley error listener that asks RequestApi for the banner again and also broadcasts the shared
 * failure action.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainBannerRetryErrorRelay
		implements Response.ErrorListener {
	final RequestApi owner;

	MainBannerRetryErrorRelay(RequestApi owner) {
		this.owner = owner;
	}

	/**
	 * Each failure issues one more request through getMainBanner and sends one failure broadcast.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// Requests the banner again before announcing failure. Nothing here limits the repeats.
		owner.getMainBanner();
		Intent intent = new Intent("com.lezhi.2.2");
		owner.context.sendBroadcast(intent);
	}
}
