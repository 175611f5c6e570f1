/*
 * Volley success listener that passes the server's JSON reply on as an in-app broadcast.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards the raw JSON reply as the "data" extra of a "com.lezhi.14" broadcast.
 */
class ModifyUserNameResponseRelay
		implements Response.Listener<JSONObject> {
	final RequestApi owner;

	ModifyUserNameResponseRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		Intent intent = new Intent("com.lezhi.14");
		// Sent as a string since an Intent extra cannot carry a JSONObject; receivers must parse
		// it back.
		intent.putExtra("data", response.toString());
		// Limits delivery to receivers in this app's package.
		intent.setPackage(owner.context.getPackageName());
		owner.context.sendBroadcast(intent);
	}
}
