/*
 * Shows a form for name, contact number and email, prefilled from the UserLogin preferences, and
 * submits it as an enquiry. onCreateView loads the saved values. When the "skip" argument holds
 * "done" or "full", it relabels the start button and wires a skip button to another fragment in
 * MainActivity. onClick checks the trimmed input, saves it and calls enquirySubmit, which POSTs it
 * through Volley with this fragment as listener. onResponse reuses the dialog and text view made
 * in the latest onClick to report success.
 */
package com.lanvaria.autolek712313.fragment;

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
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response.Listener is used raw, so onResponse receives a plain Object.
 */
public class SplashThree extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    private EditText edt_name;
    private EditText edt_number;
    private EditText edt_email;
    SharedPreferences preferencesUserData;
    private String usremail;
    private String usrnme;
    private String usrnumbr;
    private Button btn_start;
    private String from;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * These hold the trimmed input from the latest onClick; enquirySubmit reads these three
     * fields, so they must be set before it runs.
     */
    private String name;
    private String number;
    private String mail;

    /**
     * Set only once a submit's reply comes. It tells the dialog button whether to restart
     * MainActivity or just close.
     */
    Boolean flag = false;
    Dialog dialog;
    TextView txt;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.splash_three, null);

        // Missing keys load as empty strings, so a first launch shows blank fields.
        preferencesUserData = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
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

        // getArguments() returns null when no Bundle was set; the resulting exception is caught
        // below, and the button and skip layout stay as inflated.
        try {
            from = getArguments().getString("skip");
            // "done" is tested first, so a value holding both "done" and "full" takes this branch,
            // the only one that forces the button text to caps.
            if (from != null && !from.isEmpty() && from.contains("done")) {
                btn_start.setText("Submit");
                btn_start.setAllCaps(true);
                LinearLayout skip = view.findViewById(R.id.skip_layout);
                skip.setVisibility(View.VISIBLE);
                Button skips = view.findViewById(R.id.btn_skips);
                skips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).beginTransaction(new SettingsFragment());
                    }
                });

            } else if (from != null && !from.isEmpty() && from.contains("full")) {
                // This works like the branch above, but the skip button opens
                // ProductRangeFragment.
                LinearLayout skip = view.findViewById(R.id.skip_layout);
                skip.setVisibility(View.VISIBLE);

                Button skips = view.findViewById(R.id.btn_skips);
                btn_start.setText("Submit");
                skips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).beginTransaction(new ProductRangeFragment());
                    }
                });
            }
        } catch (Exception e) {
            // The exception is neither logged nor rethrown.
            e.fillInStackTrace();
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        name = edt_name.getText().toString().trim();
        number = edt_number.getText().toString().trim();
        mail = edt_email.getText().toString().trim();

        // A new non-cancelable dialog is built on every click, and its button listener is attached
        // after the checks so every outcome gets it.
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_dialogue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt = dialog.findViewById(R.id.txt_dialouge);
        dialog.setCancelable(false);
        Button dialogButton = dialog.findViewById(R.id.btn_dialouge);

        // Checks run in order and only the first failure is shown: a blank name with a 9-digit
        // number reports "Fill user name" alone.
        if ((name.matches("")) && (number.matches("")) && (mail.matches(""))) {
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
            // commit() writes synchronously before the request is sent, so the values stay saved
            // even if the submission fails, and onCreateView prefills them next time.
            preferencesUserData = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesUserData.edit();
            editor.putString("name", name);
            editor.putString("number", number);
            editor.putString("mail", mail);
            editor.commit();

            // The success message waits for onResponse; onErrorResponse tells of the failure.
            try {
                enquirySubmit();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is true only after onResponse, so just the success dialog restarts
                // MainActivity; clearing it keeps later error dialogs to a plain dismiss.
                if (flag) {
                    dialog.dismiss();
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    getContext().startActivity(intent);
                    flag = false;
                } else {
                    dialog.dismiss();
                }
            }
        });


    }

    private void enquirySubmit() throws IOException {
        String path = ApiConstt.saveEnquiry();

        // The device's ANDROID_ID goes into the body as deviceId.
        String id = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("deviceId", id);
            jsonRequest.put("custname", name);
            jsonRequest.put("custEmail", mail);
            jsonRequest.put("mobile", number);

            // This fragment serves as both listeners, so the reply reaches onResponse or
            // onErrorResponse below.
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.POST, path, jsonRequest, this, this);

            // The request is queued under the tag "Enquiry", and the method returns before any
            // reply arrives.
            VolleySingleton.getmInstance(getContext()).addToRequestQueue(volleyJsonObject, "Enquiry");
            Log.e("TAG", "Response" + volleyJsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a toast appears; no dialog is shown and flag stays false.
        Log.e("TAG", "Error " + error.toString());
        Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        Log.e("TAG", "Response" + response.toString());
        txt.setText("Submitted Successfully");
        flag = true;
        dialog.show();
    }
}
