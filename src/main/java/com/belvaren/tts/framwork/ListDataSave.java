package com.belvaren.tts.framwork;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps lists waiting for background upload as JSON text in their own SharedPreferences file.
 */
public class ListDataSave {

    private SharedPreferences preferences;

    public ListDataSave(Context context) {
        preferences = context.getSharedPreferences("list_data", Context.MODE_PRIVATE);
    }

    /**
     * Stores the list under tag as a JSON array (Gson).
     */
    public <T> void setDataList(String tag, List<T> list) {
        setData(tag, new Gson().toJson(list));
    }

    public void setData(String tag, String json) {
        preferences.edit().putString(tag, json).apply();
    }

    /**
     * The stored JSON text, or "" when nothing is stored.
     */
    public String getJson(String tag) {
        return preferences.getString(tag, "");
    }
}
