package com.lornelia.lezhi.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a few strings in two preference files: data_1 holds the located and the chosen city, data_2
 * holds the user's JSON.
 */
public class PrefsStore {

    Context context;
    String userPrefs = "data_2";
    String cityPrefs = "data_1";

    public PrefsStore(Context context) {
        this.context = context;
    }

    /**
     * 清除数据
     */
    public void clearUser() {
        // Clears only data_2, so the stored user is lost while both cities in data_1
        // survive.
        SharedPreferences preferences = context.getSharedPreferences(userPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public void setLocatedCity(String locatedCity) {
        SharedPreferences preferences = context.getSharedPreferences(cityPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str_1", locatedCity);
        editor.commit();
    }

    public String getLocatedCity() {
        SharedPreferences preferences = context.getSharedPreferences(cityPrefs, Context.MODE_PRIVATE);
        // Returns "未选择" when no located city has been saved.
        return preferences.getString("str_1", "未选择");
    }

    public void setChosenCity(String chosenCity) {
        SharedPreferences preferences = context.getSharedPreferences(cityPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str_2", chosenCity);
        editor.commit();
    }

    public String getChosenCity() {
        SharedPreferences preferences = context.getSharedPreferences(cityPrefs, Context.MODE_PRIVATE);
        return preferences.getString("str_2", "未选择");
    }

    public void setUserJson(String userJson) {
        SharedPreferences preferences = context.getSharedPreferences(userPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str_3", userJson);
        editor.commit();
    }

    public String getUserJson() {
        SharedPreferences preferences = context.getSharedPreferences(userPrefs, Context.MODE_PRIVATE);
        // Unlike the other two, this defaults to an empty string when nothing is stored.
        return preferences.getString("str_3", "");
    }
}
