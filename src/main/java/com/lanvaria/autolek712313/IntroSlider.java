package com.lanvaria.autolek712313;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvaria.autolek712313.fragment.SplashThree;

/**
 * Customer first run: the SplashThree registration, with no arguments. Its dialog opens
 * MainActivity once the details are stored.
 */
public class IntroSlider extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_slider);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new SplashThree()).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once registered (UserLogin has "name"), MainActivity is on top: don't stay under it.
        if (getSharedPreferences("UserLogin", Context.MODE_PRIVATE).contains("name")) {
            finish();
        }
    }
}
