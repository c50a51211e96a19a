/*
 * Keeps the enquiry screen's state in fields: the text read from the form on each submit tap, the
 * chosen country, and the country list that both the server reply and the SQLite cache fill.
 * Building the view picks the source: with a connection it queues the country request, otherwise
 * countryOff reads rows through the helper, which onResponse fills with each fetched row. Tapping
 * the country field opens list_country, and the row picked there becomes country_name. A submit
 * tap runs the checks in a fixed order; only when every check passes does it call submitEnquiry
 * and keep its dialog for the server's reply.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.CountryAdapter;
import com.lanvaria.autolek712313.models.CountryModel;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enquiry form. It loads countries from the server (or from SQLite when offline), validates the
 * fields and posts the enquiry. Both the country fetch and the submit report to the same
 * onResponse, and flag with the reply's key decides which one is handled.
 */
public class EnquiryFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    private ImageButton bck_imge;
    private Button btn_show, btn_submit_enquiry;
    private EditText spinr_enquiry, edt_name, edt_number, edt_email, edt_enquiry, edt_state, edt_city;
    private String country_name, name, number, mail, enquiry, state, city;
    private RequestQueue mRequestQueue;
    Toolbar toolbar;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Stays true until one country list has been fully parsed. After that, every reply is taken as
     * the enquiry's.
     */
    private Boolean flag = true;
    /**
     * Set to "value" once submitEnquiry returns without throwing; the success dialog's OK button
     * then clears the form. No shown code sets it back to null.
     */
    private String usrenqu = null;
    /**
     * The success dialog of the enquiry sent last. onResponse shows it once the server has the
     * enquiry.
     */
    private Dialog dialog_success;
    ArrayList<CountryModel> countries = new ArrayList<>();

    private ImageButton _advSrch;
    private TextView title_name;
    LinearLayout ll_header;
    /**
     * Offline country list built by countryOff; with no cached rows it stays the empty list it
     * starts as.
     */
    ArrayList list_country = new ArrayList();
    SqliteDbHelper helper;
    SharedPreferences sharedPreferences;
    SharedPreferences preferencecounts;
    ArrayList adv_model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.enquiry, null);

        helper = new SqliteDbHelper(getContext());

        // If this throws, preferencecounts stays null; the catch around the save in list_country
        // then absorbs the failure.
        try {
            preferencecounts = getContext().getSharedPreferences("country", Context.MODE_PRIVATE);

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        ll_header = view.findViewById(R.id.ll_header);
        // A "dealer" type argument hides the header. A missing Bundle throws inside the try and
        // leaves the layout's visibility.
        try {
            String type = getArguments().getString("type", "");
            if (type.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        _advSrch = view.findViewById(R.id.img_srch);
        bck_imge = view.findViewById(R.id.title_back);
        title_name = view.findViewById(R.id.title_name);
        edt_name = view.findViewById(R.id.eq_name);
        edt_number = view.findViewById(R.id.eq_mobile);
        edt_email = view.findViewById(R.id.eq_email);
        edt_enquiry = view.findViewById(R.id.eq_enquiry);
        edt_state = view.findViewById(R.id.eq_state);
        edt_city = view.findViewById(R.id.eq_city);

        // Single-line mode also applies to the enquiry text, so Enter does not add a new line
        // there.
        edt_city.setSingleLine();
        edt_state.setSingleLine();
        edt_enquiry.setSingleLine();
        edt_email.setSingleLine();
        edt_number.setSingleLine();
        edt_name.setSingleLine();

        btn_submit_enquiry = view.findViewById(R.id.btn_submit_enquiry);
        btn_submit_enquiry.setOnClickListener(this);

        title_name.setText("ENQUIRY");
        _advSrch.setVisibility(View.GONE);

        // An EditText used as a picker: tapping it opens the country dialog.
        spinr_enquiry = view.findViewById(R.id.spin_country);
        spinr_enquiry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                list_country(v);
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before popping, so it does not stay open over the
                // previous screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getFragmentManager().popBackStack();
            }
        });

        // Offline, countries come only from rows the helper stored on an earlier online visit.
        if (MainActivity.isConnected(getContext())) {
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = ApiConstt.countryList();
            VolleyJsonObject countryRequest = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequestQueue.add(countryRequest);

        } else {
            countryOff();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        name = edt_name.getText().toString().trim();
        number = edt_number.getText().toString().trim();
        mail = edt_email.getText().toString().trim();
        enquiry = edt_enquiry.getText().toString().trim();
        state = edt_state.getText().toString().trim();
        city = edt_city.getText().toString().trim();
        // A fresh dialog that cannot be cancelled is built on each tap, so only its OK button
        // closes it. Its message and button listener depend on which check fails.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_dialogue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_msg = dialog.findViewById(R.id.txt_dialouge);
        dialog.setCancelable(false);
        Button btn_alert_ok = dialog.findViewById(R.id.btn_dialouge);

        // matches("") on trimmed text is true only for an empty string, so input of spaces alone
        // counts as blank. The first failing check in this order decides the message.
        if (name.matches("") && number.matches("") && mail.matches("") && enquiry.matches("") && state.matches("") && city.matches("")) {
            txt_msg.setText("All fields are required");
            dialog.show();
        } else if (name.matches("")) {
            txt_msg.setText("Fill user name");
            dialog.show();
        } else if (number.matches("") || number.length() < 9) {
            txt_msg.setText("Enter Valid Contact Number");
            dialog.show();
        } else if (mail.matches("") || !mail.matches(emailPattern)) {
            txt_msg.setText("Enter Valid Email id");
            dialog.show();
        } else if (state.matches("")) {
            txt_msg.setText("Fill State Name");
            dialog.show();
        } else if (city.matches("")) {
            txt_msg.setText("Fill City Name");
            dialog.show();
        } else if (enquiry.matches("")) {
            txt_msg.setText("Fill Enquiry");
            dialog.show();
        } else {

            // "Submitted Successfully" is shown by onResponse once the server replies; a failed
            // request gets the error toast instead.
            try {
                // A JSONException while building the body skips the two lines after this call.
                submitEnquiry();
                txt_msg.setText("Submitted Successfully");
                usrenqu = "value";

            } catch (JSONException e) {
                e.printStackTrace();
            }
            btn_alert_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (usrenqu == null || usrenqu.isEmpty()) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        edt_name.setText("");
                        edt_email.setText("");
                        edt_number.setText("");
                        edt_enquiry.setText("");
                        edt_state.setText("");
                        edt_city.setText("");
                    }
                }
            });
            // The dialog is stored, not shown; onResponse shows it when a reply that is not a
            // country list arrives.
            dialog_success = dialog;
            // keep the listener that clears the form
            return;
        }
        // Reached only when a check failed. OK just dismisses the dialog and leaves the fields for
        // correction.
        btn_alert_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shared by the country and enquiry requests, so the toast does not say which one failed.
        Log.e("TAG", "Error" + error.toString());
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        // A country list reply, while flag is true, is parsed as countries. Any other reply is the
        // enquiry's.
        if (flag && object.has("CountryListResult")) {
            try {
                JSONArray jsrr = object.getJSONArray("CountryListResult");
                // A new list replaces the old one, so a second successful fetch does not append to
                // the first.
                countries = new ArrayList<>();

                for (int i = 0; i < jsrr.length(); i++) {
                    CountryModel country = new CountryModel();
                    JSONObject countryJson = jsrr.getJSONObject(i);
                    country.setCountryid(countryJson.getString("Countrycode").toString());
                    country.setCoutryname(countryJson.getString("countryname").toString());
                    countries.add(country);

                    // Each row is also passed to the helper's insrtCountry; countryOff reads rows
                    // back through the helper's getCountry.
                    String cid = countryJson.getString("Countrycode");
                    String cname = countryJson.getString("countryname").toString();
                    helper.insrtCountry(cid, cname);

                }
                // Set only after the whole array parses. A JSONException leaves flag true and
                // countries holding the rows read so far.
                flag = false;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("TAG", "Response" + object.toString());
            // dialog_success is null until a submit passes validation, and getActivity() is null
            // once the fragment is detached; in either case the reply is only logged.
            if (dialog_success != null && getActivity() != null) {
                dialog_success.show();
            }
        }
    }

    /**
     * Opens a dialog listing countries. Tapping a row fills the country field and stores the name
     * in the "country" preferences.
     */
    public void list_country(View view) {
        // The adapter gets whatever countries holds at this moment. Before any list arrives, or
        // offline with no cache, the dialog is empty.
        final Dialog dialog_country = new Dialog(getContext());
        dialog_country.setContentView(R.layout.country_list);
        ListView list = dialog_country.findViewById(R.id.list_country);
        list.setAdapter(new CountryAdapter(getContext(),countries));
        dialog_country.show();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String namec = countries.get(position).getCoutryname();
                spinr_enquiry.setText(namec);
                // country_name is read back from the field, so it equals the tapped row's name.
                country_name = String.valueOf(spinr_enquiry.getText());
                dialog_country.dismiss();

               // commit() writes synchronously. A failure, such as preferencecounts being null, is
               // caught and only recorded in the exception.
               final SharedPreferences.Editor edit;
                try {
                    edit = preferencecounts.edit();
                    edit.putString("countname", country_name);
                    edit.commit();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        });

    }

    public void submitEnquiry() throws JSONException {
        String api = ApiConstt.submitEnquiry();
        // When no "deviceid" entry exists, deviceId is sent as an empty string.
        sharedPreferences = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        String devID = sharedPreferences.getString("deviceid", "");
        Log.e("TAG", "Device" + devID);
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("deviceId", devID);
        jsonRequest.put("name", name);
        jsonRequest.put("emailid", mail);
        jsonRequest.put("mobile", number);
        jsonRequest.put("enquiry", enquiry);
        // country_name is null until a row is picked in list_country. org.json's put removes the
        // key for a null value, so the body then has no countryname.
        jsonRequest.put("countryname", country_name);
        jsonRequest.put("statename", state);
        jsonRequest.put("cityname", city);
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.POST, api, jsonRequest, this, this);
        Log.e("TAG", "Request" + volleyJsonObject.toString());

        // Queued under the "VolleyEnquiry" tag. The reply comes later through onResponse or
        // onErrorResponse, so the next log shows only the request, not the server's answer.
        VolleySingleton.getmInstance(getContext()).addToRequestQueue(volleyJsonObject, "VolleyEnquiry");
        Log.e("TAG", "Response" + volleyJsonObject.toString());

    }

    public void countryOff(){
        ArrayList<HashMap<String,String>> rows=helper.getCountry();
        Log.e("TAG", "OUTPUT16908298");
        // With no cached rows only a toast is shown, and countries is set to list_country as it
        // already stood.
        if(rows == null || rows.isEmpty()){
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }else {
            list_country = new ArrayList();
            for (int i = 0; i < rows.size(); i++) {
                HashMap<String, String> map = rows.get(i);
                CountryModel country = new CountryModel();
                // Cached rows give only the name; the country id is left unset.
                country.setCoutryname(map.get("cname"));
                list_country.add(country);

            }
        }
        countries=list_country;
    }
}
