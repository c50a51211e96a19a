/*
 * Shows one product's full specification, taken entirely from the arguments bundle, with the image
 * loaded by Glide. Each spec field has a table row, a value text and a divider, and these are made
 * visible only when that value is non-null and non-empty. The enquiry button checks the
 * "UserLogin" preferences: if a "name" is stored, enquirySubmit posts the enquiry and a success
 * dialog is built that onResponse shows; otherwise it opens SplashThreeDealer with skip set to
 * "full". Volley delivers responses on the main thread, so onResponse cannot run before the click
 * handler has finished assigning di.
 */
package com.lanvaria.autolek712313.dealerfragment;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFullDealerDetail extends Fragment implements Response.Listener,Response.ErrorListener {

    private ImageView image_prdct;
    /**
     * One string per spec value, all read from the arguments in onCreateView; deviceId and status
     * are not read from them here.
     */
    String amps,application,claws,deviceId,driveod,heightofstack,kw,length,oal,rotation,coil,brand,oemno,prodcode,
           rotationdrive,rotationmotor,segments,spline,terminals,teeth,teetid,teethod,volt,oemtitle,status;
    private TextView txt_pdctTitle,title_name;
    /**
     * These views are looked up only when their value is present, so each one stays null while its
     * row is hidden.
     */
    TextView txt_amps,txt_application,txt_claws,txt_driveod,txt_heightofstack,txt_kw,
                     txt_length,txt_oal,txt_rotation,txt_rotationdrive,txt_rotationmotor,txt_segments,txt_spline,txt_terminals,
                     txt_teeth,txt_teetid,txt_teethod,txt_volt,txt_brand,txt_coil,txt_oemno,txt_prodcode;
    private ImageButton bck_imge,_advSrch;
    private Button btn_enquiry;
    SharedPreferences preferences_user,preferences_device;
    /**
     * The success dialog, assigned in the enquiry click handler and shown by onResponse.
     */
    Dialog di;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params that depend on the container are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productfulldetail,null);
        btn_enquiry = view.findViewById(R.id.prduct_enquiry);
        // getArguments is used without a null check, so the fragment must be created with a
        // bundle, or this line throws.
        String title = getArguments().getString("pdct_catName");
        amps = getArguments().getString("pdct_amps");
        application = getArguments().getString("pdct_Applctn");
        claws = getArguments().getString("prclaw");
        driveod = getArguments().getString("prdriveod");
        heightofstack = getArguments().getString("prheight");
        kw = getArguments().getString("prkw");
        length = getArguments().getString("prlength");
        oal = getArguments().getString("proal");
        rotation = getArguments().getString("prrotation");
        rotationdrive = getArguments().getString("prrotationdrive");
        rotationmotor = getArguments().getString("prrotationmotor");
        segments = getArguments().getString("prsegments");
        spline = getArguments().getString("prspline");
        terminals = getArguments().getString("prterminal");
        teeth = getArguments().getString("prteeth");
        teetid = getArguments().getString("prteethid");
        teethod = getArguments().getString("prteetod");
        volt = getArguments().getString("prvolt");
        brand = getArguments().getString("prbrand");
        coil = getArguments().getString("prcoil");
        oemno = getArguments().getString("pdct_oem");
        title_name = view.findViewById(R.id.title_name);
        image_prdct = view.findViewById(R.id.img_full_detail);
        // Decodes in ARGB_8888, full colour at four bytes per pixel, rather than a lower-memory
        // format.
        Glide.with(getContext()).load(getArguments().getString("pdct_image")).format(DecodeFormat.PREFER_ARGB_8888).into(image_prdct);
        txt_pdctTitle = view.findViewById(R.id.txt_pdctTitle);
        txt_pdctTitle.setText(getArguments().getString("pdct_code"));
        // The product code fills both the heading above and its own spec row below.
        prodcode = getArguments().getString("pdct_code");
        title_name.setText(title);
        // Rows start at their layout default; e.g. amps "12" shows the row with "12", while an
        // absent key or "" leaves the row and divider as laid out.
        if (amps!= null && !amps.isEmpty()) {
            view.findViewById(R.id.tb_amps).setVisibility(View.VISIBLE);
            txt_amps = view.findViewById(R.id.amps_value);
            txt_amps.setText(amps);
            view.findViewById(R.id.amps_view).setVisibility(View.VISIBLE);
        }
        // Each block below follows the same pattern as amps; the ids for the row, value and
        // divider differ in spelling from field to field, so each must match the layout exactly.
        if (application!= null && !application.isEmpty()) {
            view.findViewById(R.id.tb_application).setVisibility(View.VISIBLE);
            txt_application = view.findViewById(R.id.application_value);
            txt_application.setText(application);
            view.findViewById(R.id.application_view).setVisibility(View.VISIBLE);
        }
        if (claws!= null && !claws.isEmpty()) {
            view.findViewById(R.id.tb_claws).setVisibility(View.VISIBLE);
            txt_claws = view.findViewById(R.id.claws_value);
            txt_claws.setText(claws);
            view.findViewById(R.id.Claws_view).setVisibility(View.VISIBLE);
        }
        if (driveod!= null && !driveod.isEmpty()) {
            view.findViewById(R.id.tb_driveod).setVisibility(View.VISIBLE);
            txt_driveod = view.findViewById(R.id.driveod_value);
            txt_driveod.setText(driveod);
            view.findViewById(R.id.DriveOD_view).setVisibility(View.VISIBLE);
        }
        if (heightofstack!= null && !heightofstack.isEmpty()) {
            view.findViewById(R.id.tb_stackheight).setVisibility(View.VISIBLE);
            txt_heightofstack = view.findViewById(R.id.height_value);
            txt_heightofstack.setText(heightofstack);
            view.findViewById(R.id.stackheight_view).setVisibility(View.VISIBLE);
        }
        if (kw!= null && !kw.isEmpty()) {
            view.findViewById(R.id.tb_kw).setVisibility(View.VISIBLE);
            txt_kw = view.findViewById(R.id.kw_value);
            txt_kw.setText(kw);
            view.findViewById(R.id.kw_view).setVisibility(View.VISIBLE);
        }
        if (length!= null && !length.isEmpty()) {
            view.findViewById(R.id.tb_Length).setVisibility(View.VISIBLE);
            txt_length = view.findViewById(R.id.lenth_value);
            txt_length.setText(length);
            view.findViewById(R.id.length_view).setVisibility(View.VISIBLE);
        }
        if (oal!= null && !oal.isEmpty()) {
            view.findViewById(R.id.tb_oal).setVisibility(View.VISIBLE);
            txt_oal = view.findViewById(R.id.oal_value);
            txt_oal.setText(oal);
            view.findViewById(R.id.oal_view).setVisibility(View.VISIBLE);
        }
        if (rotation!= null && !rotation.isEmpty()) {
            view.findViewById(R.id.tb_Rotation).setVisibility(View.VISIBLE);
            txt_rotation = view.findViewById(R.id.rotation_value);
            txt_rotation.setText(rotation);
            view.findViewById(R.id.Rotation_view).setVisibility(View.VISIBLE);
        }
        if (rotationdrive!= null && !rotationdrive.isEmpty()) {
            view.findViewById(R.id.tb_RotationDrive).setVisibility(View.VISIBLE);
            txt_rotationdrive = view.findViewById(R.id.rotationdrive_value);
            txt_rotationdrive.setText(rotationdrive);
            view.findViewById(R.id.RotationDrive_view).setVisibility(View.VISIBLE);
        }
        if (rotationmotor!= null && !rotationmotor.isEmpty()) {
            view.findViewById(R.id.tb_RotationMoter).setVisibility(View.VISIBLE);
            txt_rotationmotor = view.findViewById(R.id.rotationmotor_Value);
            txt_rotationmotor.setText(rotationmotor);
            view.findViewById(R.id.RotationMoter_view).setVisibility(View.VISIBLE);
        }
        if (segments!= null && !segments.isEmpty()) {
            view.findViewById(R.id.tb_segments).setVisibility(View.VISIBLE);
            txt_segments = view.findViewById(R.id.segments_value);
            txt_segments.setText(segments);
            view.findViewById(R.id.segments_view).setVisibility(View.VISIBLE);
        }
        if (spline!= null && !spline.isEmpty()) {
            view.findViewById(R.id.tb_spline).setVisibility(View.VISIBLE);
            txt_spline = view.findViewById(R.id.spline_value);
            txt_spline.setText(spline);
            view.findViewById(R.id.spline_view).setVisibility(View.VISIBLE);
        }
        if (terminals!= null && !terminals.isEmpty()) {
            view.findViewById(R.id.tb_Terminals).setVisibility(View.VISIBLE);
            txt_terminals = view.findViewById(R.id.terminl_value);
            txt_terminals.setText(terminals);
            view.findViewById(R.id.Terminals_view).setVisibility(View.VISIBLE);
        }
        if (teeth!= null && !teeth.isEmpty()) {
            view.findViewById(R.id.tb_Teeth).setVisibility(View.VISIBLE);
            txt_teeth = view.findViewById(R.id.teeth_value);
            txt_teeth.setText(teeth);
            view.findViewById(R.id.Teeth_view).setVisibility(View.VISIBLE);
        }
        if (teetid!= null && !teetid.isEmpty()) {
            view.findViewById(R.id.tb_TeethID).setVisibility(View.VISIBLE);
            txt_teetid = view.findViewById(R.id.teethid_value);
            txt_teetid.setText(teetid);
            view.findViewById(R.id.TeethID_view).setVisibility(View.VISIBLE);
        }
        if (teethod!= null && !teethod.isEmpty()) {
            view.findViewById(R.id.tb_TeethOD).setVisibility(View.VISIBLE);
            txt_teethod = view.findViewById(R.id.teethod_value);
            txt_teethod.setText(teethod);
            view.findViewById(R.id.TeethOD_view).setVisibility(View.VISIBLE);
        }
        if (volt!= null && !volt.isEmpty()) {
            view.findViewById(R.id.tb_volt).setVisibility(View.VISIBLE);
            txt_volt = view.findViewById(R.id.volt_value);
            txt_volt.setText(volt);
            view.findViewById(R.id.volt_view).setVisibility(View.VISIBLE);
        }
        if (brand!= null && !brand.isEmpty()) {
            view.findViewById(R.id.tb_brand).setVisibility(View.VISIBLE);
            txt_brand = view.findViewById(R.id.brand_value);
            txt_brand.setText(brand);
            view.findViewById(R.id.brand_view).setVisibility(View.VISIBLE);
        }
        if (coil!= null && !coil.isEmpty()) {
            view.findViewById(R.id.tb_coil).setVisibility(View.VISIBLE);
            txt_coil = view.findViewById(R.id.coil_value);
            txt_coil.setText(coil);
            view.findViewById(R.id.coil_view).setVisibility(View.VISIBLE);
        }
        if (oemno!= null && !oemno.isEmpty()) {
            view.findViewById(R.id.tb_oemno).setVisibility(View.VISIBLE);
            txt_oemno = view.findViewById(R.id.oemno_value);
            txt_oemno.setText(oemno);
            view.findViewById(R.id.oemno_view).setVisibility(View.VISIBLE);
        }
        // Uses the same value as the heading, so this row shows whenever a "pdct_code" was passed.
        if (prodcode!= null && !prodcode.isEmpty()) {
            view.findViewById(R.id.tb_procode).setVisibility(View.VISIBLE);
            txt_prodcode = view.findViewById(R.id.prcode_value);
            txt_prodcode.setText(prodcode);
            view.findViewById(R.id.procode_view).setVisibility(View.VISIBLE);
        }
        _advSrch = view.findViewById(R.id.img_srch);
        // Opens the advanced search screen in place of this fragment.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).changeFragment(new AdvanceDealerSearchFragment());

            }
        });
        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().beginTransaction();
                // Going back pops the top entry off the back stack.
                getFragmentManager().popBackStack();

            }
        });
        btn_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by whether the "name" key exists, not by its value.
                if (getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).contains("name")) {

                    try {
                        // The dialog is built here and opened by onResponse, once the server
                        // answers. onErrorResponse tells of a failure instead.
                        enquirySubmit();
                        // Built after the request is queued; it is not shown here, so a failed
                        // request leaves it unshown.
                        di = new Dialog(getContext());
                        di.setContentView(R.layout.alert_dialogue);
                        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView txt_dialgue = di.findViewById(R.id.txt_dialouge);
                        txt_dialgue.setText("Submitted Successfully");
                        // Back and outside taps cannot close the dialog; only its button does.
                        di.setCancelable(false);
                        Button btn_dialgue = di.findViewById(R.id.btn_dialouge);
                        btn_dialgue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                di.cancel();


                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Without a stored name, the user is sent to registration, with "skip" set to
                    // "full" in its arguments.
                    SplashThreeDealer fullDetailRegister = new SplashThreeDealer();
                    Bundle bundle = new Bundle();
                    bundle.putString("skip", "full");
                    fullDetailRegister.setArguments(bundle);
                    ((BaseActivity) getActivity()).changeFragment(fullDetailRegister);

                }

            }
        });
        return view;
    }

    /**
     * Reads the name, number and mail from "UserLogin", defaulting each to "", and the device id
     * from "DeviceID". The category and product ids come from this fragment's arguments; it throws
     * JSONException only if a put fails.
     */
    public void enquirySubmit() throws JSONException {
        preferences_user = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String uname = preferences_user.getString("name", "");
        String umob = preferences_user.getString("number", "");
        String uemail = preferences_user.getString("mail", "");
        preferences_device = getContext().getSharedPreferences("DeviceID",Context.MODE_PRIVATE);
        deviceId = preferences_device.getString("deviceid", "");
        // These arguments may be absent; JSONObject.put with a null value removes the key, so the
        // body then simply lacks "catid" or "pid".
        String catid = getArguments().getString("cat_id");
        String pdctid = getArguments().getString("pdctId");
        String url = ApiConstt.saveEnquiryDetail();
        JSONObject enquiryBody = new JSONObject();
        enquiryBody.put("name", uname);
        enquiryBody.put("mobileno", umob);
        enquiryBody.put("emailid", uemail);
        enquiryBody.put("deviceId", deviceId);
        enquiryBody.put("catid", catid);
        enquiryBody.put("pid", pdctid);
        // Posts the JSON body, with this fragment again receiving both outcomes.
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.POST, url, enquiryBody, this, this);
        Log.e("TAG", "Request" + volleyJsonObject.toString());

        // Queued under the tag "VolleyEnquiry" through the shared singleton queue.
        VolleySingleton.getmInstance(getContext()).addToRequestQueue(volleyJsonObject, "VolleyEnquiry");
        Log.e("TAG", "Response" + volleyJsonObject.toString());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed enquiry shows only this toast, and the prepared dialog is never displayed.
        Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        // Any successful response shows the dialog; the response content is not inspected.
        di.show();
    }
}
