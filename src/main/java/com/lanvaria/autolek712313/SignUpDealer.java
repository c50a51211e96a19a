/*
 * Collects a dealer's sign-up details, checks them on the device, then runs a chain of three POST
 * requests in which each one starts only after the one before it succeeds. The chain checks that
 * the mobile number is not yet registered, then registers the device token against the dealer
 * code, then inserts the dealer. Each step shows the shared progress dialog from Constants and
 * cancels it first thing in its callback. Any failure stops the chain with a toast, and only a
 * "Record Inserted" reply closes the screen. The login link simply goes back.
 */
package com.lanvaria.autolek712313;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.FCMPrefManager;
import com.lanvaria.autolek712313.volley.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpDealer extends AppCompatActivity implements View.OnClickListener{
    /**
     * Bound once in onCreate and read by every later method, so none of them may run before
     * onCreate.
     */
    TextView tv_signup,tvLogin;
    EditText edt_name,edt_mobile,edt_email,edt_password,edt_cnfpassword,edt_shop,edt_location,etDealerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_signup);

        edt_name = findViewById(R.id.edt_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        etDealerId = findViewById(R.id.etDealerId);
        edt_cnfpassword = findViewById(R.id.edt_cnfpassword);
        edt_shop = findViewById(R.id.edt_shop);
        edt_location = findViewById(R.id.edt_location);

        tv_signup = findViewById(R.id.tv_signup);
        tvLogin = findViewById(R.id.tvLogin);

        tv_signup.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    /**
     * Wraps only the mobile number under "objDetails", the same envelope the insert body uses. A
     * JSONException is only logged, so no request is sent and no toast appears.
     */
    public void addPramCheckEmail() {

        JSONObject jsonObjectpram = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", edt_mobile.getText().toString());

            jsonObjectpram.put("objDetails", data);
            callApiEmailCheck(jsonObjectpram);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reached only from the token callback after a success reply. "dtypeid" is always sent as "1",
     * and only the dealer code is trimmed, so every other field goes exactly as typed, spaces
     * included.
     */
    public void addPram() {

        JSONObject jsonObjectpram = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("Name", edt_name.getText().toString());
            data.put("BusinessPhone", edt_mobile.getText().toString());
            data.put("email", edt_email.getText().toString());
            data.put("dpassword", edt_password.getText().toString());
            data.put("shopname", edt_shop.getText().toString());
            data.put("dtypeid", "1");
            data.put("Address1", edt_location.getText().toString());
            data.put("dealercode", etDealerId.getText().toString().trim());

            jsonObjectpram.put("objDetails", data);
            callApi(jsonObjectpram);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The reply must be JSON holding an object "ZNewCheckEmailResult". Only the message "Mobile
     * not exist" moves on to the token step.
     */
    public void callApiEmailCheck(JSONObject jsonObjectPram){

        Constants.progressDialog(this);
        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.checkEmail(), jsonObjectPram, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                // The dialog is dismissed before parsing, so a parse error cannot leave it on
                // screen.
                Constants.cancelDialog();
                try {
                    // A null or empty reply skips parsing and gets the generic toast.
                    if (result != null && !result.equals("")) {
                        JSONObject jsonObejct = new JSONObject(result);
                            // getJSONObject throws if the key is absent. The catch below then shows
                            // the error toast.
                            jsonObejct = jsonObejct.getJSONObject("ZNewCheckEmailResult");
                        // The match ignores case. If "msg" is absent, optString gives an empty
                        // string, so the else branch shows an empty toast.
                        if (jsonObejct.optString("msg").equalsIgnoreCase("Mobile not exist")){
                            callApiToken();
                        }else {
                            Toast.makeText(SignUpDealer.this, jsonObejct.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SignUpDealer.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(SignUpDealer.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The dialog is shown before the body is built. A missing stored token is sent as an empty
     * string. The catch only logs, and the request below is sent either way with whatever keys
     * were put.
     */
    public void callApiToken() {
        Constants.progressDialog(this);
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("DEALER_CODE", etDealerId.getText().toString().trim());
            jsonObjectParams.put("DEVICE_TOKEN", FCMPrefManager.read("fcmToken", ""));
            jsonObjectParams.put("DEVICE_PLATFORM", "ANDROID");

        }catch (Exception e){
            e.printStackTrace();
        }

        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.deviceToken(), jsonObjectParams, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jsonObejct = new JSONObject(result);
                        // Either "Insert Success" or "Update Success" lets the chain go on, so a
                        // dealer code that already has a token still proceeds. This reply is read
                        // at the top level, while the other two calls first unwrap a named result
                        // object.
                        if (jsonObejct.optString("DeviceTokenResult").equalsIgnoreCase("Insert Success")
                                  || jsonObejct.optString("DeviceTokenResult").equalsIgnoreCase("Update Success")){
                            addPram();
                        }else {
                            Toast.makeText(SignUpDealer.this, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SignUpDealer.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(SignUpDealer.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the body built in addPram. On success, finish() closes this screen and returns to the
     * one that opened it.
     */
    public void callApi(JSONObject jsonObjectPram){

        Constants.progressDialog(this);
        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.newInsertDealer(), jsonObjectPram, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jsonObejct = new JSONObject(result);
                        jsonObejct = jsonObejct.getJSONObject("ZNewInsertDealerResult");
                        // Any other message from the server is shown as it is, and the form stays
                        // filled so it can be sent again.
                        if (jsonObejct.optString("msg").equalsIgnoreCase("Record Inserted")){
                            Toast.makeText(SignUpDealer.this, "Registration Successful", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(SignUpDealer.this, jsonObejct.optString("msg"), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(SignUpDealer.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(SignUpDealer.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears. For
     * example, an empty name with a valid dealer id and mobile fails at the name check before the
     * email is looked at.
     */
    private boolean checkValidate() {

        if (TextUtils.isEmpty(etDealerId.getText().toString())) {
            Toast.makeText(this, "Please Enter Dealer Id", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
            Toast.makeText(this, "Please Enter Valid Mobile", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edt_name.getText().toString())) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is tested here. "12345678" passes, while "1234567" and "123456789" both
        // fail.
        if (etDealerId.getText().toString().length()!=8) {
            Toast.makeText(this, "Dealer Id Should be Digit", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Rejects fewer than 10 characters, and longer input passes. For example, "98765" fails
        // and an 11-character number passes.
        if (edt_mobile.getText().toString().length()<10) {
            Toast.makeText(this, "Please Enter 10 Digits Mobile", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The whole string must match the platform email pattern. An empty email also fails here.
        if (!Patterns.EMAIL_ADDRESS.matcher(edt_email.getText().toString()).matches()) {
            Toast.makeText(this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edt_password.getText().toString())) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edt_cnfpassword.getText().toString())) {
            Toast.makeText(this, "Please confirm Password", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Plain equals, so the comparison is exact and case-sensitive: "Pass1" and "pass1" give a
        // mismatch.
        if (!edt_password.getText().toString().equals(edt_cnfpassword.getText().toString())) {
            Toast.makeText(this, "Password mismatch", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edt_shop.getText().toString())) {
            Toast.makeText(this, "Please enter shop", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edt_location.getText().toString())) {
            Toast.makeText(this, "Please enter location", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Sign-up runs validation and then starts the request chain. tvLogin calls onBackPressed,
     * which ends this screen like the system back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_signup:
                if(checkValidate()){
                    addPramCheckEmail();
                }
                break;

            case R.id.tvLogin:
                onBackPressed();
                break;
        }
    }
}
