/*
 * Volley success listener that passes the server's JSON reply on as an in-app broadcast.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards the raw JSON reply as the "data" extra of a "com.lezhi.7" broadcast.
 */
class SchoolListResponseRelay
		implements Response.Listener<JSONObject> {
	final RequestApi owner;

	SchoolListResponseRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		Intent intent = new Intent("com.lezhi.7");
		// Sent as a string since an Intent extra cannot carry a JSONObject; receivers must parse
		// it again.
		intent.putExtra("data", response.toString());
		// Limits delivery to this app's package.
		intent.setPackage(owner.context.getPackageName());
		owner.context.sendBroadcast(intent);
	}
}
