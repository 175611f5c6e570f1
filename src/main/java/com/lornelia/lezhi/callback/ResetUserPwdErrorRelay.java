/*
 * Volley error listener that turns a failed request into a broadcast through the owning
 * RequestApi's context.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports any failure as "com.lezhi.2.2"; the error detail is not passed on.
 */
class ResetUserPwdErrorRelay implements Response.ErrorListener {
	final RequestApi owner;

	ResetUserPwdErrorRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Nearly every error relay sends this same action, so a receiver cannot tell which request
		// failed.
		Intent intent = new Intent("com.lezhi.2.2");
		owner.context.sendBroadcast(intent);
	}
}
