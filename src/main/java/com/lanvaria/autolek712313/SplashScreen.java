/*
 * Saves the device's ANDROID_ID to the "DeviceID" preferences and asks once for storage, camera
 * and internet permissions. After a three-second wait it opens MainActivity if the "UserLogin"
 * preferences hold a "name" key, and DealerCustomer otherwise. When a request is needed,
 * askPermission runs twice: once from onCreate and again from the permission result. The asked
 * flag makes the second pass go straight to the delayed navigation.
 */
package com.lanvaria.autolek712313;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SplashScreen extends AppCompatActivity {

    ImageView img;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public final  int PERMISSION_ALL = 1;
    /**
     * Per-instance flag, so a recreated activity starts at false again.
     */
    boolean asked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences deviceIdPrefs = getSharedPreferences("DeviceID",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = deviceIdPrefs.edit();
        edit.putString("deviceid",deviceId);
        // commit writes synchronously, so the id is stored before the splash continues. Its
        // boolean result is not checked.
        edit.commit();

        Log.d("TAG", "Device Id"+deviceId);

        img = findViewById(R.id.splash_screen);

         img.setImageResource(R.mipmap.splashscreen);

         askPermission();

    }

    private void askPermission(){
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET};

        // Check for permissions

        if (!asked && !SplashScreen.hasPermissions(this, permissions)) {
            // Navigation waits for the permission result, because onRequestPermissionsResult calls
            // askPermission again. The request is made once, so a denial still leads on.
            asked = true;
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_ALL);

        } else {
            // The 3000 ms wait runs off the main thread. Navigation sits in finally, so it still
            // happens if the sleep is interrupted.
            Thread delayThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(3000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        SharedPreferences sharedpreferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                        // Only the key's presence counts. Even an empty stored name leads to
                        // MainActivity.
                        if (sharedpreferences.contains("name")){
                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }else {
                            Intent i = new Intent(SplashScreen.this, DealerCustomer.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
            };
            delayThread.start();

        }
    }

    /** Check if permission is available **/

    public static boolean hasPermissions(Context context, String... permissions){
        // Below API 23 (M), permissions are granted at install, so the method returns true. It
        // also returns true when context or permissions is null, and it returns false at the first
        // permission not granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context!= null && permissions!= null){

            for(String permission : permissions){
                if(ActivityCompat.checkSelfPermission(context,permission)!= PackageManager.PERMISSION_GRANTED){
                    return false;

                }
            }
        }


        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is ignored and leads to no navigation.
        switch (requestCode) {
            case PERMISSION_ALL:
                Log.d("Permission>>>>", "Granted");
                // grantResults is not read. askPermission does not ask again, so it navigates
                // whether or not every permission was granted.
                SplashScreen.this.askPermission();
                break;
        }
    }


}
