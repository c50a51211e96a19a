package com.lanvaria.autolek712313;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvaria.autolek712313.fragment.HomePage;

/**
 * Customer area host. It starts on HomePage, and every customer screen is swapped into
 * frame_layout through beginTransaction.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so the fragments shared with BaseActivity can call it from either host.
     */
    public static boolean isConnected(Context con) {
        return BaseActivity.isConnected(con);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // HomePage also goes on the back stack; onBackPressed finishes while it is showing.
        beginTransaction(new HomePage());
    }

    /**
     * Same as BaseActivity.changeFragment: replaces frame_layout and adds to the back stack, so a
     * screen's popBackStack returns to the one before it.
     */
    public void beginTransaction(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment instanceof HomePage) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }
}
