package com.obrovia.brain.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (the logged in user, the chosen city), kept in its SharedPreferences so
 * that they last from one run to the next.
 */
public class SharedPreference {
    private final SharedPreferences preferences;

    private SharedPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("brain_prefs", Context.MODE_PRIVATE);
    }

    /** Android keeps one SharedPreferences per name, so each instance reads the same values. */
    public static SharedPreference getInstance(Context context) {
        return new SharedPreference(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
