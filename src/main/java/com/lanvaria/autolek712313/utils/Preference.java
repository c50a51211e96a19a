package com.lanvaria.autolek712313.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    static SharedPreferences sharedPreferences;
    public static void enterPrefrences(Context context, String key, String values){
        sharedPreferences = context.getSharedPreferences("MyPrefrences", 0);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString(key,values);
        editor.commit();
    }

    public static String getPrefrencesValues(Context context, String values){
        String savedData = context.getSharedPreferences("MyPrefrences", 0).getString(values, null);
        return savedData;
    }

    public static void cleanPrefrences(Context context, String key){
        context.getSharedPreferences("MyPrefrences", 0).edit().remove(key).commit();
    }

    public static void cleanAllPrefrence(Context context){
        sharedPreferences = context.getSharedPreferences("MyPrefrences", 0);
        sharedPreferences.edit().clear().commit();
    }

}
