package com.lornelia.lezhi.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a few strings in two preference files: data_1 holds the first and second choice, data_2
 * holds the third.
 */
public class PrefsStore {

    Context context;
    String cachePrefs = "data_2";
    String choicePrefs = "data_1";

    public PrefsStore(Context context) {
        this.context = context;
    }

    /**
     * 清除数据
     */
    public void clearCache() {
        // Clears only data_2, so the stored third choice is lost while both choices in data_1
        // survive.
        SharedPreferences preferences = context.getSharedPreferences(cachePrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public void setFirstChoice(String firstChoice) {
        SharedPreferences preferences = context.getSharedPreferences(choicePrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str_1", firstChoice);
        editor.commit();
    }

    public String getFirstChoice() {
        SharedPreferences preferences = context.getSharedPreferences(choicePrefs, Context.MODE_PRIVATE);
        // Returns "未选择" when no first choice has been saved.
        return preferences.getString("str_1", "未选择");
    }

    public void setSecondChoice(String secondChoice) {
        SharedPreferences preferences = context.getSharedPreferences(choicePrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str_2", secondChoice);
        editor.commit();
    }

    public String getSecondChoice() {
        SharedPreferences preferences = context.getSharedPreferences(choicePrefs, Context.MODE_PRIVATE);
        return preferences.getString("str_2", "未选择");
    }

    public void setThirdChoice(String thirdChoice) {
        SharedPreferences preferences = context.getSharedPreferences(cachePrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("str_3", thirdChoice);
        editor.commit();
    }

    public String getThirdChoice() {
        SharedPreferences preferences = context.getSharedPreferences(cachePrefs, Context.MODE_PRIVATE);
        // Unlike the other two, this defaults to an empty string when nothing is stored.
        return preferences.getString("str_3", "");
    }
}
