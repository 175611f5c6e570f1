/*
 * Handles a login reply from Volley. On code 0 it saves the raw data string through PrefsStore,
 * parses it into a UserBean with Gson and asks the owner to load the user's image. It then
 * broadcasts the full response inside this package, whatever the code.
 */
package com.lornelia.lezhi.callback;

import android.content.Intent;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lornelia.lezhi.bean.UserBean;
import com.lornelia.lezhi.data.PrefsStore;

import java.lang.reflect.Type;

import org.json.JSONObject;

class LoginResponseRelay implements Response.Listener<JSONObject> {
	final RequestApi owner;

	LoginResponseRelay(RequestApi owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A missing code or data key, or a Gson parse error, is only printed and skips the
		// broadcast.
		try {
			int code = response.getInt("code");
			if (code == 0) {
				PrefsStore pstore = new PrefsStore(owner.context);
				pstore.setUserJson(response.getString("data"));

				String dataStr = response.getString("data");
				Gson gson = new Gson();
				Type type = new UserBeanTypeToken(this).getType();
				UserBean userBean = gson.fromJson(dataStr, type);
				// A null bean or an empty or null img skips the load.
				if (userBean != null && userBean.img != null && userBean.img.length() > 0) {
					owner.loadImage(userBean.img);
				}
			}
			Intent intent = new Intent("com.lezhi.1");
			intent.putExtra("data", response.toString());
			intent.setPackage(owner.context.getPackageName());
			owner.context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
