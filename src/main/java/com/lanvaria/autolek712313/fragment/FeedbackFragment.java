/*
 * Collects a name, contact number, email and feedback from a form, checks them in a fixed order,
 * and posts valid input as JSON, with the device's Android ID, through VolleySingleton's request
 * queue. onClick reads the four fields and builds one dialog for the result. It either shows a
 * validation message at once or hands off to postFeedback and keeps the dialog in dialog_success.
 * The fragment is itself the Volley success and error listener: onResponse sets usrenqu and shows
 * the stored dialog, whose button then empties the form, while onErrorResponse only shows a toast.
 * A "type" argument of "dealer" hides the header.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.Dialog;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class FeedbackFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    private TextView title_name;
    private Button submit_feedback;
    ImageButton bck_imge, _advSrch;
    EditText edt_name, edt_number, edt_email, edt_feedback;
    Toolbar toolbar;
    String name, number, mail, feedback;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Non-null only between a successful server reply and the press of the success dialog's
     * button, which uses it to decide whether to clear the form.
     */
    private String usrenqu = null;
    /**
     * The success dialog of the feedback sent last. onResponse shows it once the server has the
     * feedback.
     */
    private Dialog dialog_success;
    RequestQueue mRequest;
    LinearLayout ll_header;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feedback, null);
        _advSrch = view.findViewById(R.id.img_srch);
        submit_feedback = view.findViewById(R.id.submit_feedback);
        title_name = view.findViewById(R.id.title_name);
        edt_name = view.findViewById(R.id.feed_user_name);
        edt_number = view.findViewById(R.id.feed_user_cntct);
        edt_email = view.findViewById(R.id.feed_user_email);
        edt_feedback = view.findViewById(R.id.feed_user_feedback);
        ll_header = view.findViewById(R.id.ll_header);
        // If the fragment was created without arguments, getArguments() returns null and the catch
        // leaves the header at its layout default.
        try {
            String navigate_type = getArguments().getString("type", "");
            // Only "dealer", in any letter case, hides the header; HomePage passes "customer",
            // which keeps it visible.
            if (navigate_type.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edt_name.setSingleLine();
        edt_number.setSingleLine();
        edt_email.setSingleLine();
        title_name.setText("FEEDBACK");
        submit_feedback.setOnClickListener(this);
        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Trimmed values are kept in fields because postFeedback reads them from there, not from
        // the EditTexts.
        name = edt_name.getText().toString().trim();
        number = edt_number.getText().toString().trim();
        mail = edt_email.getText().toString().trim();
        feedback = edt_feedback.getText().toString().trim();
        // A new dialog is built on each tap and serves either as the validation message or, once
        // the request is queued, as the success dialog.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_dialogue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = dialog.findViewById(R.id.txt_dialouge);
        dialog.setCancelable(false);
        Button dialogButton = dialog.findViewById(R.id.btn_dialouge);
        // The checks run in order and only the first failure is reported. matches("") is true only
        // for an empty string, so input of only spaces counts as empty after trim. For example, a
        // filled name with the number "12345" fails at the contact number check.
        if (name.matches("") && number.matches("") && mail.matches("") && feedback.matches("")) {
            text.setText("All fields are required");
            dialog.show();
        } else if (name.matches("")) {
            text.setText("Fill user name");
            dialog.show();
        } else if (number.matches("") || number.length() < 9) {
            text.setText("Enter Valid Contact Number");
            dialog.show();
        } else if (mail.matches("") || (!mail.matches(emailPattern))) {
            text.setText("Enter Valid Email id");
            dialog.show();
        } else if (feedback.matches("")) {
            text.setText("Fill user Feedback");
            dialog.show();
        } else {
            // Reaching here means every field passed. The success text is set once the request is
            // queued; onResponse shows its dialog, and a failure gets the error toast.
            try {
                // If postFeedback throws IOException, the text is not set and dialog_success is
                // not updated, so nothing is shown for this tap.
                postFeedback();
                text.setText("Submitted Successfully");
                // Stored so that onResponse, which runs later as the Volley callback, can show
                // this same dialog.
                dialog_success = dialog;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The listener is attached in every branch. The usrenqu check tells a success dialog,
        // which clears the form, from a validation one, which only dismisses.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usrenqu != null && !usrenqu.isEmpty()) {
                    dialog.dismiss();
                    edt_name.setText("");
                    edt_email.setText("");
                    edt_number.setText("");
                    edt_feedback.setText("");
                    usrenqu = null;
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    public void postFeedback() throws IOException {
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("TAG", "Android Device" + androidId.toString());
        String url = ApiConstt.feedBack();
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", androidId);
            params.put("name", name);
            params.put("emailid", mail);
            params.put("mobile", number);
            params.put("query", feedback);
            // The fragment is passed as both the success and the error listener, so the result
            // arrives in onResponse or onErrorResponse below.
            VolleyJsonObject request = new VolleyJsonObject(Request.Method.POST, url, params, this, this);
            Log.e("TAG", "Request" + request.toString());
            VolleySingleton.getmInstance(getContext()).addToRequestQueue(request, "VolleyRequest");
            Log.e("TAG", "Response" + request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The fields keep what was typed, for a retry.
        Log.e("TAG", "Output" + error.toString());
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast to JSONObject and only logged, so any successful reply counts as
        // submitted feedback.
        Log.e("TAG", "Response" + ((JSONObject) response).toString());
        // The getActivity() check stops the dialog from being shown after the fragment has been
        // detached.
        if (dialog_success != null && getActivity() != null) {
            // The dialog button sets this back to null once it has emptied the fields, so later
            // validation dialogs only dismiss.
            usrenqu = "value";
            dialog_success.show();
        }
    }
}
