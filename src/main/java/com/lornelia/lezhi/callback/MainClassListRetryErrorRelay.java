/*
 * Volley error listener that calls getMainClassList again for the stored city and then broadcasts
 * the shared failure action.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainClassListRetryErrorRelay
		implements Response.ErrorListener {
	final RequestApi owner;
	/**
	 * City of the failed request, passed unchanged to the retry.
	 */
	final String city;
	MainClassListRetryErrorRelay(RequestApi owner,String city){
		this.owner=owner;
		this.city=city;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Requests the list again for the same city before announcing failure. Nothing here limits
		// how often this repeats.
		owner.getMainClassList(city);
		Intent intent = new Intent("com.lezhi.2.2");
		owner.context.sendBroadcast(intent);
	}
}
