package com.lornelia.lezhi.callback;

import com.lornelia.lezhi.data.PrefsStore;

import org.json.JSONObject;

class DataSaveListener implements com.a.a.r.b<JSONObject>
{
    final RequestApi api;

    DataSaveListener(RequestApi api)
    {
        this.api = api;
    }

    @Override
    public void a(JSONObject response)
    {
        try
        {
            if (response.getInt("code") == 0)
            {
                String result = response.getString("data");

                PrefsStore store = new PrefsStore(api.context);
                store.setThirdChoice(result);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
