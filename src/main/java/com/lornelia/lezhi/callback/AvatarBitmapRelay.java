/*
 * Volley listener that receives a downloaded bitmap for the owning RequestApi.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.lornelia.lezhi.data.AppGlobals;

class AvatarBitmapRelay
		implements Response.Listener<Bitmap> {
	final RequestApi owner;

	AvatarBitmapRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Bitmap response) {
		// Stored before the broadcast so that its receivers find the new avatar.
		AppGlobals.avatar = response;

		Intent intent = new Intent("com.lezhi.2.1");
		owner.context.sendBroadcast(intent);
	}

}
