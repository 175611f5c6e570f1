/*
 * Volley error listener that turns a failed request into a broadcast through the owning
 * RequestApi's context.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Unlike the other error relays, this one reports failure with the action "com.lezhi.4.1".
 */
class JiaJiaoListErrorRelay
		implements Response.ErrorListener {
	final RequestApi owner;

	JiaJiaoListErrorRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A receiver has to register for this action on its own; listening for the shared failure
		// action does not catch it.
		Intent intent=new Intent("com.lezhi.4.1");
		owner.context.sendBroadcast(intent);
	}
}
