package com.lanvaria.autolek712313;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.Preference;
import com.lanvaria.autolek712313.volley.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dealer login screen, opened by DealerCustomer's dealer tile. A login that returns a dealer id
 * stores it and opens BaseActivity. It also links to sign-up and to forgot password.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    TextView tv_login, tvSignUp, tvForgotPassword;
    EditText edt_mobile, edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);

        tv_login = findViewById(R.id.tv_login);
        tvSignUp = findViewById(R.id.tvSignUp);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);

        tv_login.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    /**
     * Sends the mobile and password under "objDetails", with the keys sign-up stores them under.
     */
    public void addPram() {

        JSONObject jsonObjectpram = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", edt_mobile.getText().toString());
            data.put("dpassword", edt_password.getText().toString());

            jsonObjectpram.put("objDetails", data);
            callApi(jsonObjectpram);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty "dealerloginid" in "ZNewDealerLoginResult" is a successful login: the id and the
     * dealer's image are stored, BaseActivity opens and this screen closes. Otherwise the server's
     * message is shown.
     */
    public void callApi(JSONObject jsonObjectPram) {

        Constants.progressDialog(this);
        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.dealerLogin(), jsonObjectPram, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jsonObejct = new JSONObject(result);
                        jsonObejct = jsonObejct.getJSONObject("ZNewDealerLoginResult");
                        if (!jsonObejct.optString("dealerloginid").equals("")) {
                            Preference.enterPrefrences(Login.this, "dealerloginid", jsonObejct.optString("dealerloginid"));
                            Preference.enterPrefrences(Login.this, "profileImage", jsonObejct.optString("dealerimage"));
                            // The role chooser below is cleared, so back from the dashboard leaves the app.
                            Intent i = new Intent(Login.this, BaseActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(Login.this, jsonObejct.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Login.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends only the mobile number; the server's message is shown as it arrives.
     */
    public void callApiForgotPassword() {

        JSONObject jsonObjectpram = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", edt_mobile.getText().toString());
            jsonObjectpram.put("objDetails", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Constants.progressDialog(this);
        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.forgotPassword(), jsonObjectpram, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jsonObejct = new JSONObject(result);
                        jsonObejct = jsonObejct.getJSONObject("ZforgotpasswordResult");
                        Toast.makeText(Login.this, jsonObejct.optString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Login.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops at the first empty field, so each tap shows at most one toast.
     */
    private boolean checkValidate() {

        if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
            Toast.makeText(this, "Please Enter Valid Mobile", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edt_password.getText().toString())) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Nothing is sent unless both fields are filled.
                if (checkValidate()) {
                    addPram();
                }
                break;

            case R.id.tvSignUp:
                // SignUpDealer's login link calls onBackPressed, which returns here.
                startActivity(new Intent(this, SignUpDealer.class));
                break;

            case R.id.tvForgotPassword:
                if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
                    Toast.makeText(this, "Please Enter Valid Mobile", Toast.LENGTH_SHORT).show();
                } else {
                    callApiForgotPassword();
                }
                break;
        }
    }
}
