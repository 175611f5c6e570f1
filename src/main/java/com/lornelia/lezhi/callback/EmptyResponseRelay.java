/*
 * Volley JSON listener for requests whose reply needs no handling; it only holds the owning
 * RequestApi.
 */
package com.lornelia.lezhi.callback;

import com.android.volley.Response;

import org.json.JSONObject;

class EmptyResponseRelay
		implements Response.Listener<JSONObject> {
	@SuppressWarnings("unused")
	final RequestApi owner;

	EmptyResponseRelay(RequestApi owner) {
		this.owner = owner;
	}

	// The response is ignored.
	@Override
	public void onResponse(JSONObject response) {}

}
