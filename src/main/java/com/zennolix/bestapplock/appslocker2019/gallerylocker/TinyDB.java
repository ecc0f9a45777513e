/*
 * Stores a list as JSON array text under its key, replacing any earlier list there, and reads it
 * back by parsing that text and converting each element to the wanted type.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists of strings and booleans kept in the default shared preferences, each as a JSON array under
 * its key. A key with no list reads as an empty list.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = read(key);
        for (int i = 0; i < array.length(); i++) {
            // optString turns a non-string element into its text, so a stored 5 reads as "5"
            // instead of failing.
            list.add(array.optString(i));
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        write(key, list);
    }

    public ArrayList<Boolean> getListBoolean(String key) {
        ArrayList<Boolean> list = new ArrayList<>();
        JSONArray array = read(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optBoolean(i));
        }
        return list;
    }

    public void putListBoolean(String key, ArrayList<Boolean> list) {
        write(key, list);
    }

    private void write(String key, ArrayList<?> list) {
        // apply updates the in-memory preferences at once and writes to disk later, so a get right
        // after a put already sees the new list.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    private JSONArray read(String key) {
        try {
            return new JSONArray(preferences.getString(key, "[]"));
        } catch (JSONException e) {
            // Text under the key that is not a valid JSON array also reads as an empty list.
            return new JSONArray();
        }
    }
}
