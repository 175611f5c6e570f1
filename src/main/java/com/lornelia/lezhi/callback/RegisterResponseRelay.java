/*
 * Volley success listener that forwards the server's JSON reply to in-app receivers as a
 * broadcast.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards the raw JSON reply as the "data" extra of a "com.lezhi.2" broadcast.
 */
class RegisterResponseRelay
		implements Response.Listener<JSONObject> {
	final RequestApi owner;

	RegisterResponseRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A null reply or null context would throw inside this block, which keeps the exception
		// from reaching Volley.
		try {
			Intent intent = new Intent("com.lezhi.2");
			// Sent as text because an Intent extra cannot carry a JSONObject.
			intent.putExtra("data", response.toString());
			// Limits delivery to receivers in this app's package.
			intent.setPackage(owner.context.getPackageName());
			owner.context.sendBroadcast(intent);
		} catch (Exception e) {
			// Any exception is printed and no broadcast goes out.
			e.printStackTrace();
		}
	}
}
