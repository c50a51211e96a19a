package com.lanvaria.autolek712313;

import android.app.Application;

/**
 * The app's Application (named in the manifest). It holds the application context for the
 * classes that take none: ApiCall and FCMPrefManager.
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static AppController getInstance() {
        return mInstance;
    }
}
