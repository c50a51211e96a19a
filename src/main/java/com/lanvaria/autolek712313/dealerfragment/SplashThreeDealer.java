/*
 * Registration form that is prefilled from the UserLogin preferences and checks name, contact
 * number and email in order. On valid input it saves the values to those preferences and POSTs
 * them with the device's ANDROID_ID to the enquiry endpoint. One dialog built in onClick shows
 * either the first validation message or, once onResponse runs, a success message whose button
 * restarts BaseActivity. A "skip" argument can add a skip button that leads to the settings or the
 * product range screen.
 */
package com.lanvaria.autolek712313.dealerfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashThreeDealer extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private Button btn_start;
    private EditText edt_name, edt_number, edt_email;
    private String name, number, mail;
    private String from;
    private String usrnme, usrnumbr, usremail;
    SharedPreferences preferencesUserData;


    /**
     * Set only once a submit's reply comes. It makes the dialog button restart BaseActivity, then
     * it is cleared.
     */
    Boolean flag = false;
    Dialog dialog;
    TextView txt;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.splash_three, null);

        preferencesUserData = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

        // Each value is an empty string when it was never saved, so the fields start blank on
        // first use.
        usrnme = preferencesUserData.getString("name", "");
        usrnumbr = preferencesUserData.getString("number", "");
        usremail = preferencesUserData.getString("mail", "");

        edt_name = view.findViewById(R.id.txt_name);
        edt_number = view.findViewById(R.id.txt_number);
        edt_email = view.findViewById(R.id.txt_email);

        btn_start = view.findViewById(R.id.btn_start);

        edt_name.setText(usrnme);
        edt_number.setText(usrnumbr);
        edt_email.setText(usremail);

        edt_email.setSingleLine();
        edt_number.setSingleLine();
        edt_name.setSingleLine();

        btn_start.setOnClickListener(this);

        try {
            // getArguments() is null without a Bundle; that exception is caught and both skip
            // branches are left out.
            String skip = getArguments().getString("skip");
            // Uses contains, and "done" is tested before "full", so a value holding both words
            // takes this branch.
            if (skip != null && !skip.isEmpty() && skip.contains("done")) {
                btn_start.setText("Submit");

                btn_start.setAllCaps(true);
                LinearLayout ln = view.findViewById(R.id.skip_layout);
                ln.setVisibility(View.VISIBLE);
                Button btn_skip = view.findViewById(R.id.btn_skips);
                btn_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) getActivity()).changeFragment(new SettingsDealerFragment());
                    }
                });
            } else if (skip != null && !skip.isEmpty() && skip.contains("full")) {
                LinearLayout ln = view.findViewById(R.id.skip_layout);
                ln.setVisibility(View.VISIBLE);
                Button btn_skip = view.findViewById(R.id.btn_skips);
                btn_start.setText("Submit");
                btn_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) getActivity()).changeFragment(new ProductRangeDealerFragment());
                    }
                });
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so whitespace-only fields count as empty; matches("") is true only for
        // an empty string.
        name = edt_name.getText().toString().trim();
        number = edt_number.getText().toString().trim();
        mail = edt_email.getText().toString().trim();
        // A new dialog is built on every tap, and the dialog and txt fields are reassigned here;
        // onResponse later shows whichever dialog was built last.
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_dialogue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt = dialog.findViewById(R.id.txt_dialouge);
        dialog.setCancelable(false);
        Button btn = dialog.findViewById(R.id.btn_dialouge);

        // Only the first failing check is shown. Example: name "Ann" and number "12345678" give
        // "Enter Valid Contact Number", since length counts characters, not digits, so "123-45678"
        // would pass.
        if (name.matches("") && number.matches("") && mail.matches("")) {
            txt.setText("All fields are required");
            dialog.show();
        } else if (name.matches("")) {
            txt.setText("Fill user name");
            dialog.show();
        } else if (number.matches("") || number.length() < 9) {
            txt.setText("Enter Valid Contact Number");
            dialog.show();
        } else if (mail.matches("") || !mail.matches(emailPattern)) {
            txt.setText("Enter Valid Email id");
            dialog.show();
        } else {
            // Saved before the request is sent, so the values stay even if the POST fails, and
            // SettingsDealerFragment's Edit button then finds "name".
            preferencesUserData = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesUserData.edit();
            editor.putString("name", name);
            editor.putString("number", number);
            editor.putString("mail", mail);
            editor.commit();

            try {
                // The success message is shown by onResponse, once the server answers.
                enquirySubmit();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Set on every path; on the valid path the dialog stays hidden until onResponse shows it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flag) {
                    dialog.dismiss();
                    Intent intent = new Intent(getContext(), BaseActivity.class);
                    getContext().startActivity(intent);
                    flag = false;
                } else {
                    dialog.dismiss();
                }
            }
        });

    }

    private void enquirySubmit() throws IOException {
        String url = ApiConstt.saveEnquiry();

        // Read from the system's secure settings each time, not from stored preferences.
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject enquiryBody = new JSONObject();
        try {
            enquiryBody.put("deviceId", deviceId);
            enquiryBody.put("custname", name);
            enquiryBody.put("custEmail", mail);
            enquiryBody.put("mobile", number);
            VolleyJsonObject enquiryRequest = new VolleyJsonObject(Request.Method.POST, url, enquiryBody, this, this);
            VolleySingleton.getmInstance(getContext()).addToRequestQueue(enquiryRequest, "Enquiry");
            Log.e("TAG", "Response" + enquiryRequest.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "Error " + error.toString());
        // On failure only a toast appears: the dialog is never shown and flag stays false.
        Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        Log.e("TAG", "Response" + response.toString());
        // Reuses the dialog built in onClick; setting flag makes its button start BaseActivity
        // instead of just closing.
        txt.setText("Submitted Successfully");
        flag = true;
        dialog.show();
    }
}
