/*
 * Lets a dealer view and edit their profile: name, contact details, gender, country/state/city and
 * photo. onCreate fetches the country list and the profile; the profile callback fills the form,
 * keeps the server's location ids in cid/sid/ctyId, and starts the state fetch. Picker dialogs
 * read the parallel id/name lists and overwrite those ids, with each pick clearing the levels
 * below it. Save validates the form, then posts the fields, the ids and any newly cropped photo.
 * The photo is picked and cropped through the image-cropper library and Base64-encoded into image.
 */
package com.lanvaria.autolek712313;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanvaria.autolek712313.adapter.ListingAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.Profile;
import com.lanvaria.autolek712313.models.ProfileResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.Preference;
import com.lanvaria.autolek712313.volley.ApiCall;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEdit extends AppCompatActivity implements View.OnClickListener {
    TextView tv_save, eq_gender, eq_country, eq_state, eq_city, tv_logout,tv_dealer_name;
    EditText eq_name, eq_email, eq_password, eq_phone,eq_company, eq_address;


    /**
     * Shared by every picker and the OTP popup; each opener overwrites it so the item-click
     * handler can dismiss whichever dialog is showing.
     */
    AlertDialog alertDialog;
    /**
     * Replaced with a new adapter each time a picker opens, built over the list contents at that
     * moment.
     */
    ListingAdapter listingAdapter;
    /**
     * Parallel lists: index i of an id list belongs with index i of the matching name list,
     * because pickers read both with the same clicked position; only the API callbacks add to
     * them.
     */
    ArrayList<String> countryId = new ArrayList<>();
    ArrayList<String> countyName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    /**
     * Location ids sent on save; the profile load sets them from the server, a pick sets them from
     * the list, and a change at a higher level resets the lower ones to "0".
     */
    String cid = "0", sid = "0", ctyId="0";

    CircleImageView img_user;
    private Uri mCropImageUri;
    /**
     * Last bitmap read from the crop result, kept only long enough to scale and encode it.
     */
    private Bitmap mBitmap_photo_id = null;
    /**
     * Base64 JPEG of the newly cropped photo; it stays empty unless a photo was cropped and
     * loaded, and its trimmed value is sent as profileimagedata.
     */
    String image = "";
    ProfileResponse profileResponse ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fetches are asynchronous, so their callbacks may arrive in either order; only the
        // profile fetch shows a progress dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        eq_name = findViewById(R.id.eq_name);
        eq_gender = findViewById(R.id.eq_gender);
        eq_email = findViewById(R.id.eq_email);
        eq_password = findViewById(R.id.eq_password);
        eq_phone = findViewById(R.id.eq_phone);
        eq_company = findViewById(R.id.eq_company);
        eq_address = findViewById(R.id.eq_address);
        eq_state = findViewById(R.id.eq_state);
        eq_city = findViewById(R.id.eq_city);
        eq_country = findViewById(R.id.eq_country);
        tv_dealer_name = findViewById(R.id.tv_dealer_name);
        tv_logout = findViewById(R.id.tv_logout);
        img_user = findViewById(R.id.img_user);
        tv_save = findViewById(R.id.tv_save);

        eq_gender.setOnClickListener(this);
        eq_country.setOnClickListener(this);
        eq_state.setOnClickListener(this);
        eq_city.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        img_user.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

        Preference.getPrefrencesValues(this, "dealerloginid");
        callCountryApi();
        callApi();

    }

    //Calling profile detail API

    public void callApi() {

        JSONObject requestBody = new JSONObject();
        Constants.progressDialog(this);
        // GET with an empty body; the dealer id read from preferences is put into the URL.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newDealerProfileDetail(Preference.getPrefrencesValues(this,
                "dealerloginid")), requestBody,
                new InstanceListner<String>() {
                    @Override
                    public void getResult(String response) {
                        Constants.cancelDialog();
                        // A null or empty reply gets a toast, while a reply that parses but lacks
                        // "Record Found" leaves the form unfilled with no message.
                        if (response != null && !response.equals("")) {
                            try {

                                Gson gson = new Gson();
                              // Malformed JSON, a null msg or an empty data list throws here or
                              // below and lands in the catch, which only prints the trace.
                              profileResponse = gson.fromJson(response.toString(), ProfileResponse.class);

                                if (profileResponse.getMsg().toString().equalsIgnoreCase("Record Found")) {
                                   // Keeping the server's current ids means a save without a new
                                   // pick still sends the dealer's existing location. The states of
                                   // that country are fetched for the state picker.
                                   cid =  profileResponse.getData().get(0).getCountryid();
                                   callStateApi(cid);
                                   sid =  profileResponse.getData().get(0).getStateid();
                                   ctyId =  profileResponse.getData().get(0).getCityid();

                                    // Only the first record in data is used to fill the form.
                                    tv_dealer_name.setText(profileResponse.getData().get(0).getName().toString());
                                    eq_name.setText(profileResponse.getData().get(0).getName().toString());
                                    eq_gender.setText(profileResponse.getData().get(0).getGender());
                                    eq_email.setText(profileResponse.getData().get(0).getEmail());
                                    eq_phone.setText(profileResponse.getData().get(0).getBusinessPhone());
                                    eq_company.setText(profileResponse.getData().get(0).getCompany());
                                    eq_address.setText(profileResponse.getData().get(0).getAddress1());
                                    eq_city.setText(profileResponse.getData().get(0).getCityname());
                                    eq_country.setText(profileResponse.getData().get(0).getCountryname());
                                    eq_state.setText(profileResponse.getData().get(0).getStatename());

                                    // The image data is stored under "profileImage" before
                                    // loading; Glide shows noimg while loading or on error, and
                                    // both caches are bypassed so a changed photo is not served
                                    // from a stale cached copy.
                                    Preference.enterPrefrences(ProfileEdit.this, "profileImage", profileResponse.getData().get(0).getProfileimagedata());
                                    Glide.with(ProfileEdit.this)
                                            .load(profileResponse.getData().get(0).getProfileimagedata())
                                            .format(DecodeFormat.PREFER_ARGB_8888)
                                            .placeholder(R.drawable.noimg)
                                            .error(R.drawable.noimg)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                            .into(img_user);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        } else
                            Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //to Save Profile
    public void callApiSave(JSONObject requestBody) {

        Constants.progressDialog(this);
        // The body is the objDetails wrapper built by addPram; the reply is read from the
        // ZNewUpdateDealerProfileResult object.
        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.newUpdateDealerProfile(), requestBody,
                new InstanceListner<String>() {
                    @Override
                    public void getResult(String response) {
                        Constants.cancelDialog();
                        if (response != null && !response.equals("")) {
                            try {

                                // Only a msg of "Record Updated" counts as success.
                                if (new JSONObject(response).getJSONObject("ZNewUpdateDealerProfileResult").optString("msg").equalsIgnoreCase("Record Updated"))
                                    Toast.makeText(ProfileEdit.this, "Profile have been successfully updated", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();


                            } catch (Exception e) {
                                // A reply without the ZNewUpdateDealerProfileResult object throws
                                // a JSONException here and gets the same failure toast.
                                e.printStackTrace();
                                Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();


                            }
                        } else
                            Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //to validate profile form edittext
    private boolean checkValidate() {
        // Checks run in order and stop at the first failure with its own toast; for example an
        // empty name with an empty phone shows only "Please Enter Name". Phone is only checked for
        // non-empty, email must match Patterns.EMAIL_ADDRESS, and gender and location are not
        // checked.
        if (TextUtils.isEmpty(eq_name.getText().toString())) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(eq_phone.getText().toString())) {
            Toast.makeText(this, "Please Enter Valid Mobile", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(eq_email.getText().toString()).matches()) {
            Toast.makeText(this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            return false;
        }


        if (TextUtils.isEmpty(eq_address.getText().toString())) {
            Toast.makeText(this, "Please enter location", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;

    }

    //Calling Country List API
    public void callCountryApi() {

        JSONObject requestBody = new JSONObject();
        // Called once, from onCreate. Rows are appended without clearing the lists first and no
        // progress dialog is shown.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.countryList(), requestBody,
                new InstanceListner<String>() {
                    @Override
                    public void getResult(String response) {

                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Expects a CountryListResult array; optString yields "" for a
                                // missing key, so a row without an id still adds an entry to both
                                // lists.
                                JSONArray jsonArray = jsonObject.getJSONArray("CountryListResult");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    countryId.add(obj.optString("countryid"));
                                    countyName.add(obj.optString("countryname"));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        } else
                            Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //Calling State List API
    public void callStateApi(String countryid) {

        // The lists are emptied before the request, so the state picker shows nothing until the
        // reply arrives, and old states never mix with the new country's.
        try {
            if (stateId.size() > 0) {
                stateId.clear();
                stateName.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject requestBody = new JSONObject();
        Constants.progressDialog(this);
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newStateList(countryid), requestBody,
                new InstanceListner<String>() {
                    @Override
                    public void getResult(String response) {
                        Constants.cancelDialog();
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // State rows come from a data array with sid and statename keys.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    stateId.add(obj.optString("sid"));
                                    stateName.add(obj.optString("statename"));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        } else
                            Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //Calling City List API
    public void callCityApi(String stateid) {

        // Called only from a state pick; the profile load fetches states but not cities, so the
        // city picker stays empty until a state is chosen.
        try {
            if (cityId.size() > 0) {
                cityId.clear();
                cityName.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        Constants.progressDialog(this);
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newCityList(stateid), requestBody,
                new InstanceListner<String>() {
                    @Override
                    public void getResult(String response) {
                        Constants.cancelDialog();
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // City rows come from a data array with cityid and cityname keys.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    cityId.add(obj.optString("cityid"));
                                    cityName.add(obj.optString("cityname"));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        } else
                            Toast.makeText(ProfileEdit.this, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //Method to open Country List
    private void openCountryList() {

        // The picker opens over whatever the country lists hold now; if the country fetch has not
        // replied yet, the list is empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ListView listing = view.findViewById(R.id.listing);
        setValuesToCountrySpinner(listing);

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void setValuesToCountrySpinner(final ListView spinnerData) {

        // The adapter gets both lists; the click position indexes both of them.
        listingAdapter = new ListingAdapter(this, countryId, countyName);
        spinnerData.setAdapter(listingAdapter);

        spinnerData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eq_country.setText(countyName.get(position));
                cid = countryId.get(position);
                // Choosing a country starts the state fetch for that country. The earlier state,
                // city and city list are cleared until a new state and city are picked.
                sid = "0";
                ctyId = "0";
                eq_state.setText("");
                eq_city.setText("");
                cityId.clear();
                cityName.clear();
                // Passes the same id that was just stored in cid.
                callStateApi(countryId.get(position));

                // Dismisses through the shared field, which still points at this dialog because it
                // was assigned when the dialog opened.
                alertDialog.dismiss();
            }
        });
    }

    private void openStateList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ListView listing = view.findViewById(R.id.listing);
        setValuesToStateSpinner(listing);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void setValuesToStateSpinner(final ListView spinnerData) {

        // Built over stateId/stateName as they stand; these are refilled by callStateApi after a
        // profile load or a country pick.
        listingAdapter = new ListingAdapter(this, stateId, stateName);
        spinnerData.setAdapter(listingAdapter);

        spinnerData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eq_state.setText(stateName.get(position));
                sid = stateId.get(position);
                // Choosing a state refills the city list for that state; the earlier city is
                // cleared until a city is picked.
                ctyId = "0";
                eq_city.setText("");
                // Clears the city lists and starts the fetch for the chosen state.
                callCityApi(stateId.get(position));
                alertDialog.dismiss();
            }
        });
    }

    private void openCityList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ListView listing = view.findViewById(R.id.listing);
        setValuesToCitySpinner(listing);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();


    }


    private void setValuesToCitySpinner(final ListView spinnerData) {

        // Built over the city lists as they stand; these are emptied by a country pick and
        // refilled by the state-pick fetch.
        listingAdapter = new ListingAdapter(this, cityId, cityName);
        spinnerData.setAdapter(listingAdapter);

        spinnerData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eq_city.setText(cityName.get(position));
                // The only place ctyId is set from a pick; without it the value from the profile
                // load, or "0" after a higher-level change, is saved.
                ctyId = cityId.get(position);
                alertDialog.dismiss();
            }
        });
    }


    private void openGenderList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ListView listing = view.findViewById(R.id.listing);

        setValuesToGenderSpinner(listing);

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }


    private void setValuesToGenderSpinner(final ListView spinnerData) {
        // The ids "1"/"2" only feed the adapter; the click keeps just the label, and the label
        // text is what addPram sends as gender.
        final ArrayList<String> genderId = new ArrayList<String>();
        genderId.add("1");
        genderId.add("2");

        final ArrayList<String> genderName = new ArrayList<String>();
        genderName.add("Male");
        genderName.add("Female");

        listingAdapter = new ListingAdapter(this, genderId, genderName);
        spinnerData.setAdapter(listingAdapter);

        spinnerData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eq_gender.setText(genderName.get(position));
                alertDialog.dismiss();

            }
        });
    }


    private void openOtpPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Shows the otp_popup layout in the shared dialog field; no listeners are attached to it
        // here.
        View view = getLayoutInflater().inflate(R.layout.otp_popup, null);

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on the id of the clicked view; only the views registered in onCreate reach
        // this method.
        switch (v.getId()) {
            case R.id.tv_logout:
                // Clears every stored preference before leaving. CLEAR_TASK with NEW_TASK starts
                // DealerCustomer in a fresh task, so Back cannot return to this screen.
                Preference.cleanAllPrefrence(this);
                intent = new Intent(this, DealerCustomer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                break;

            case R.id.tv_save:
                // addPram builds and posts the body only after every validation check passes.
                if (checkValidate())
                    addPram();


                break;


            case R.id.eq_country:
                openCountryList();
                break;

            case R.id.eq_state:
                openStateList();
                break;

            case R.id.eq_city:
                openCityList();
                break;

            case R.id.eq_gender:
                openGenderList();
                break;

            case R.id.img_user:
                onSelectImageClick(v);
                break;
        }
    }



    public void addPram() {


        // Fields go inside an objDetails object; shopname and Address2 are always sent empty.
        JSONObject requestBody = new JSONObject();

        try {
            JSONObject details = new JSONObject();
            details.put("Name", eq_name.getText().toString());
            details.put("BusinessPhone", eq_phone.getText().toString());
            details.put("shopname", "");
            details.put("Address1", eq_address.getText().toString());
            details.put("Address2","");
            // For example, after picking a new country without then picking a state and city, sid
            // and ctyId are sent as "0".
            details.put("BusinessCountry",cid);
            details.put("BusinessState",sid);
            details.put("BusinessCity",ctyId);
            details.put("dealerid",Preference.getPrefrencesValues(this,"dealerloginid"));
            // Base64.DEFAULT inserts a line break every 76 characters and ends with one; trim
            // strips only the trailing break, so the inner breaks stay in the value.
            details.put("profileimagedata",image.trim());
            details.put("company",eq_company.getText().toString());
            details.put("gender",eq_gender.getText().toString());




            requestBody.put("objDetails", details);
            callApiSave(requestBody);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void onSelectImageClick(View view) {
        // The chooser's result comes back to onActivityResult with
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two steps share this callback: a chooser result leads to the crop screen, either
        // directly or after the permission prompt, and the crop result is then loaded as the
        // photo.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // The URI is kept so onRequestPermissionsResult can start the crop once access is
                // granted.
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCropImageActivity(imageUri);
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop leaves the current photo and image unchanged.
            if (resultCode == RESULT_OK) {
                onSelectFromGalleryResult(result.getUri());
            }
        }

    }

    private void onSelectFromGalleryResult(Uri data) {

        // Reset first so a failed read clears the shown photo instead of leaving the previous
        // bitmap.
        mBitmap_photo_id = null;
        if (data != null) {
            try {
                mBitmap_photo_id = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        img_user.setImageBitmap(mBitmap_photo_id);
        // nothing to encode when the image could not be loaded
        if (mBitmap_photo_id == null) {
            return;
        }
        // Scaled to exactly 300x300 with filtering, whatever the crop's aspect ratio.
        Bitmap bm = Bitmap.createScaledBitmap(mBitmap_photo_id, 300, 300, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the Base64 text sent in the save body small.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

        // Stored under "user_image", a separate key from the "profileImage" written by the profile
        // load.
        Preference.enterPrefrences(this, "user_image", image);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; the crop starts only if a URI was saved and the first
        // result is a grant, and any other outcome gets the cancel toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Starts the crop screen with guidelines and multi-touch enabled; start(this) delivers the
        // result to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true)
                .start(this);
    }
}
