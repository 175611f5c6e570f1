/*
 * Volley error listener for a login request that keeps the account and password, so it can resend
 * the login and then broadcast the shared failure action.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginRetryErrorRelay implements Response.ErrorListener {
	final RequestApi owner;
	/**
	 * Passed unchanged to owner.login on every failure.
	 */
	final String account, password;

	LoginRetryErrorRelay(RequestApi owner, String account, String password) {
		this.owner = owner;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Retries login with the same account and password before announcing failure. Nothing here
		// limits the repeats.
		owner.login(account, password);
		Intent intent = new Intent("com.lezhi.2.2");
		owner.context.sendBroadcast(intent);
	}
}
