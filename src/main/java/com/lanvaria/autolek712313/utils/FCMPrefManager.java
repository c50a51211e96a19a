package com.lanvaria.autolek712313.utils;

import android.content.Context;

import com.lanvaria.autolek712313.AppController;

/**
 * Keeps the messaging token in a preference file of its own, so that logout, which clears
 * "MyPrefrences", does not lose it.
 */
public class FCMPrefManager {

    private static final String PREF_NAME = "FCMPrefrences";

    public static String read(String key, String defValue) {
        return AppController.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void write(String key, String value) {
        AppController.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
