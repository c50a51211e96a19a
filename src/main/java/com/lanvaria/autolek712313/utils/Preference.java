/*
 * Stores, reads and removes string values in one private SharedPreferences file named
 * MyPrefrences; each method opens that file from the given Context, so all four share the same
 * data.
 */
package com.lanvaria.autolek712313.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    static SharedPreferences sharedPreferences;
    public static void enterPrefrences(Context context, String key, String values){
        sharedPreferences = context.getSharedPreferences("MyPrefrences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString(key,values);
        // commit writes synchronously, so the value is saved before the method returns.
        editor.commit();
    }

    public static String getPrefrencesValues(Context context, String key){
        // Returns null when the key was never stored or has been removed.
        return context.getSharedPreferences("MyPrefrences", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void cleanPrefrences(Context context, String key){
        context.getSharedPreferences("MyPrefrences", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void cleanAllPrefrence(Context context){
        sharedPreferences = context.getSharedPreferences("MyPrefrences", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

}
