/*
 * Lets the user pick the dealer or customer side of the app. A dealer tap opens BaseActivity and
 * finishes this screen when the "dealerloginid" preference is set and non-empty, and otherwise
 * opens Login. A customer tap checks the "UserLogin" shared preferences for a "name" key, opening
 * MainActivity when it is present and IntroSlider when it is not, and finishes this screen in both
 * cases.
 */
package com.lanvaria.autolek712313;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvaria.autolek712313.utils.Preference;

public class DealerCustomer extends AppCompatActivity {
    ImageView img_dealer,img_customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dealer_customer);
        img_dealer=findViewById(R.id.img_dealer);
        img_customer=findViewById(R.id.img_customer);
        img_dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read twice; a null value and an empty one both count as not
                // logged in.
                if (Preference.getPrefrencesValues(DealerCustomer.this,
                        "dealerloginid") != null &&
                        !Preference.getPrefrencesValues(DealerCustomer.this,
                                "dealerloginid").equalsIgnoreCase("")) {
                    Intent i = new Intent(DealerCustomer.this, BaseActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(DealerCustomer.this, Login.class);
                    // This screen is not finished here, so backing out of Login returns to this
                    // choice.
                    startActivity(i);
                }
            }
        });
        img_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences userLogin = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                // Only whether the "name" key exists decides the route; its stored value is never
                // read.
                if (userLogin.contains("name")) {
                    Intent i = new Intent(DealerCustomer.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(DealerCustomer.this, IntroSlider.class);
                    startActivity(i);
                    finish();
                }
            }
        });
    }
}
