package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorRelayWithUrl
		implements Response.ErrorListener {
	final RequestApi owner;
	final String key;
	ErrorRelayWithUrl(RequestApi owner,String key){
		this.owner=owner;
		this.key=key;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Requests the list again with the same key before announcing failure. Nothing here limits
		// how often this repeats.
		owner.getMainClassList(key);
		Intent intent = new Intent("com.lezhi.2.2");
		owner.context.sendBroadcast(intent);
	}
}
