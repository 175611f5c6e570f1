/*
 * Saves the data value of a reply whose code is 0 through a new PrefsStore on the owner's context;
 * unlike the other relays it sends no broadcast.
 */
package com.lornelia.lezhi.callback;

import com.android.volley.Response;
import com.lornelia.lezhi.data.PrefsStore;

import org.json.JSONObject;

class UserInfoResponseRelay implements Response.Listener<JSONObject>
{
    final RequestApi api;

    UserInfoResponseRelay(RequestApi api)
    {
        this.api = api;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        try
        {
            // If code or data is missing, a get call throws; the catch prints the error and
            // nothing is stored.
            if (response.getInt("code") == 0)
            {
                String result = response.getString("data");

                PrefsStore store = new PrefsStore(api.context);
                store.setUserJson(result);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
