/*
 * Shows one product's full detail page from the values passed in its arguments Bundle, and lets a
 * logged-in user send an enquiry about that product. onCreateView reads each spec string from the
 * arguments and loads the product image with Glide. It reveals a row and its divider only for
 * specs that are non-null and non-empty, so absent specs keep whatever visibility the layout gives
 * them. Tapping the enquiry button either opens SplashThree, or calls enquirySubmit, which posts
 * the stored contact details, the device id and the category and product ids. The fragment itself
 * receives the Volley outcome through onResponse and onErrorResponse.
 */
package com.lanvaria.autolek712313.fragment;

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

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The spec TextView fields are assigned only when their spec is shown, so they stay null for
 * absent specs; dialog is replaced on each enquiry tap and read later by onResponse.
 */
public class ProductFullDetail extends Fragment implements Response.Listener,Response.ErrorListener {
    private ImageButton _advSrch,bck_imge;
    String prodcode,amps,application,oemno,segments,spline,claws,driveod,heightofstack,kw,
            length,oal,rotation,rotationdrive,rotationmotor,terminals,teeth,teethod,teetid,volt,brand,coil,oemtitle,status;
    private Button btn_enquiry;
    private TextView txt_pdctTitle;
    private ImageView image_prdct;
    private TextView title_name;
    TextView txt_amps,txt_application,txt_oemno,txt_segments,txt_spline,txt_claws,txt_driveod,
            txt_heightofstack,txt_kw,txt_length,txt_oal,txt_rotation,txt_rotationdrive,txt_rotationmotor,txt_terminals,
            txt_teeth,txt_teethod,txt_teetid,txt_volt,txt_brand,txt_coil,txt_prodcode;
    SharedPreferences preferences_user,preferences_device;
    Dialog dialog;
    String deviceId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the root of productfulldetail are
        // not resolved against container; the inflater parameter is not used.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productfulldetail, null);
        btn_enquiry = view.findViewById(R.id.prduct_enquiry);
        // getArguments() must be non-null, since every read below dereferences it directly; a
        // missing key only yields null, which the checks below treat the same as an empty string.
        String catName = getArguments().getString("pdct_catName");
        amps = getArguments().getString("pdct_amps");
        application = getArguments().getString("pdct_Applctn");
        // The keys mix the "pdct_" and "pr" prefixes, so the caller must put each value under
        // exactly these strings or its row stays unshown.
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
        // Glide loads the "pdct_image" value asynchronously into the image view and decodes it
        // with 32-bit ARGB colour.
        Glide.with(getContext()).load(getArguments().getString("pdct_image")).format(DecodeFormat.PREFER_ARGB_8888).into(image_prdct);
        txt_pdctTitle = view.findViewById(R.id.txt_pdctTitle);
        txt_pdctTitle.setText(getArguments().getString("pdct_code"));
        // The product code is used twice: as the page heading just above and as the product-code
        // row further down.
        prodcode = getArguments().getString("pdct_code");
        title_name.setText(catName);


        // Each block below follows one pattern: a spec that is non-null and non-empty makes its
        // tb_ row and its _view divider VISIBLE and fills the value TextView. For example, amps
        // "12" shows the amps row with "12", while amps "" or a missing "pdct_amps" leaves both
        // views untouched. Adding a spec needs a field, an argument read and one such block with
        // its three view ids.
        if(amps != null && !amps.isEmpty()){
            view.findViewById(R.id.tb_amps).setVisibility(View.VISIBLE);
            txt_amps = view.findViewById(R.id.amps_value);
            txt_amps.setText(amps);
            view.findViewById(R.id.amps_view).setVisibility(View.VISIBLE);
        }
        if(application != null && !application.isEmpty()){
            view.findViewById(R.id.tb_application).setVisibility(View.VISIBLE);
            txt_application = view.findViewById(R.id.application_value);
            txt_application.setText(application);
            view.findViewById(R.id.application_view).setVisibility(View.VISIBLE);
        }
        if(claws != null && !claws.isEmpty()){
            view.findViewById(R.id.tb_claws).setVisibility(View.VISIBLE);
            txt_claws = view.findViewById(R.id.claws_value);
            txt_claws.setText(claws);
            view.findViewById(R.id.Claws_view).setVisibility(View.VISIBLE);
        }
        if(driveod != null && !driveod.isEmpty()){
            view.findViewById(R.id.tb_driveod).setVisibility(View.VISIBLE);
            txt_driveod = view.findViewById(R.id.driveod_value);
            txt_driveod.setText(driveod);
            view.findViewById(R.id.DriveOD_view).setVisibility(View.VISIBLE);
        }
        if(heightofstack != null && !heightofstack.isEmpty()){
            view.findViewById(R.id.tb_stackheight).setVisibility(View.VISIBLE);
            txt_heightofstack = view.findViewById(R.id.height_value);
            txt_heightofstack.setText(heightofstack);
            view.findViewById(R.id.stackheight_view).setVisibility(View.VISIBLE);
        }
        if(kw != null && !kw.isEmpty()){
            view.findViewById(R.id.tb_kw).setVisibility(View.VISIBLE);
            txt_kw = view.findViewById(R.id.kw_value);
            txt_kw.setText(kw);
            view.findViewById(R.id.kw_view).setVisibility(View.VISIBLE);
        }
        if(length != null && !length.isEmpty()){
            view.findViewById(R.id.tb_Length).setVisibility(View.VISIBLE);
            txt_length = view.findViewById(R.id.lenth_value);
            txt_length.setText(length);
            view.findViewById(R.id.length_view).setVisibility(View.VISIBLE);
        }
        if(oal != null && !oal.isEmpty()){
            view.findViewById(R.id.tb_oal).setVisibility(View.VISIBLE);
            txt_oal = view.findViewById(R.id.oal_value);
            txt_oal.setText(oal);
            view.findViewById(R.id.oal_view).setVisibility(View.VISIBLE);
        }
        if(rotation != null && !rotation.isEmpty()){
            view.findViewById(R.id.tb_Rotation).setVisibility(View.VISIBLE);
            txt_rotation = view.findViewById(R.id.rotation_value);
            txt_rotation.setText(rotation);
            view.findViewById(R.id.Rotation_view).setVisibility(View.VISIBLE);
        }
        if(rotationdrive != null && !rotationdrive.isEmpty()){
            view.findViewById(R.id.tb_RotationDrive).setVisibility(View.VISIBLE);
            txt_rotationdrive = view.findViewById(R.id.rotationdrive_value);
            txt_rotationdrive.setText(rotationdrive);
            view.findViewById(R.id.RotationDrive_view).setVisibility(View.VISIBLE);
        }
        if(rotationmotor != null && !rotationmotor.isEmpty()){
            view.findViewById(R.id.tb_RotationMoter).setVisibility(View.VISIBLE);
            txt_rotationmotor = view.findViewById(R.id.rotationmotor_Value);
            txt_rotationmotor.setText(rotationmotor);
            view.findViewById(R.id.RotationMoter_view).setVisibility(View.VISIBLE);
        }
        if(segments != null && !segments.isEmpty()){
            view.findViewById(R.id.tb_segments).setVisibility(View.VISIBLE);
            txt_segments = view.findViewById(R.id.segments_value);
            txt_segments.setText(segments);
            view.findViewById(R.id.segments_view).setVisibility(View.VISIBLE);
        }
        if(spline != null && !spline.isEmpty()){
            view.findViewById(R.id.tb_spline).setVisibility(View.VISIBLE);
            txt_spline = view.findViewById(R.id.spline_value);
            txt_spline.setText(spline);
            view.findViewById(R.id.spline_view).setVisibility(View.VISIBLE);
        }
        if(terminals != null && !terminals.isEmpty()){
            view.findViewById(R.id.tb_Terminals).setVisibility(View.VISIBLE);
            txt_terminals = view.findViewById(R.id.terminl_value);
            txt_terminals.setText(terminals);
            view.findViewById(R.id.Terminals_view).setVisibility(View.VISIBLE);
        }
        if(teeth != null && !teeth.isEmpty()){
            view.findViewById(R.id.tb_Teeth).setVisibility(View.VISIBLE);
            txt_teeth = view.findViewById(R.id.teeth_value);
            txt_teeth.setText(teeth);
            view.findViewById(R.id.Teeth_view).setVisibility(View.VISIBLE);
        }
        if(teetid != null && !teetid.isEmpty()){
            view.findViewById(R.id.tb_TeethID).setVisibility(View.VISIBLE);
            txt_teetid = view.findViewById(R.id.teethid_value);
            txt_teetid.setText(teetid);
            view.findViewById(R.id.TeethID_view).setVisibility(View.VISIBLE);
        }
        if(teethod != null && !teethod.isEmpty()){
            view.findViewById(R.id.tb_TeethOD).setVisibility(View.VISIBLE);
            txt_teethod = view.findViewById(R.id.teethod_value);
            txt_teethod.setText(teethod);
            view.findViewById(R.id.TeethOD_view).setVisibility(View.VISIBLE);
        }
        if(volt != null && !volt.isEmpty()){
            view.findViewById(R.id.tb_volt).setVisibility(View.VISIBLE);
            txt_volt = view.findViewById(R.id.volt_value);
            txt_volt.setText(volt);
            view.findViewById(R.id.volt_view).setVisibility(View.VISIBLE);
        }
        if(brand != null && !brand.isEmpty()){
            view.findViewById(R.id.tb_brand).setVisibility(View.VISIBLE);
            txt_brand = view.findViewById(R.id.brand_value);
            txt_brand.setText(brand);
            view.findViewById(R.id.brand_view).setVisibility(View.VISIBLE);
        }
        if(coil != null && !coil.isEmpty()){
            view.findViewById(R.id.tb_coil).setVisibility(View.VISIBLE);
            txt_coil = view.findViewById(R.id.coil_value);
            txt_coil.setText(coil);
            view.findViewById(R.id.coil_view).setVisibility(View.VISIBLE);
        }
        if(oemno != null && !oemno.isEmpty()){
            view.findViewById(R.id.tb_oemno).setVisibility(View.VISIBLE);
            txt_oemno = view.findViewById(R.id.oemno_value);
            txt_oemno.setText(oemno);
            view.findViewById(R.id.oemno_view).setVisibility(View.VISIBLE);
        }
        // Shares the check with the heading source above, so a missing "pdct_code" leaves this row
        // untouched.
        if(prodcode != null && !prodcode.isEmpty()){
            view.findViewById(R.id.tb_procode).setVisibility(View.VISIBLE);
            txt_prodcode = view.findViewById(R.id.prcode_value);
            txt_prodcode.setText(prodcode);
            view.findViewById(R.id.procode_view).setVisibility(View.VISIBLE);
        }



        _advSrch = view.findViewById(R.id.img_srch);
        // The cast requires the host activity to be MainActivity; advanced search replaces this
        // page through its beginTransaction.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                // Returns to the previous back-stack entry, which only takes the user back if this
                // page was added to the back stack.
                getFragmentManager().popBackStack();
            }
        });


        btn_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being logged in is judged only by the presence of a "name" key in the
                // "UserLogin" preferences, not by its value.
                SharedPreferences sharedPreferences_user = getContext().getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
                if (sharedPreferences_user.contains("name")){
                    try {
                        // The success dialog is built right after the request is queued, and
                        // onResponse shows it once the server replies.
                        enquirySubmit();
                        // A new Dialog is built on every tap and stored in the field, so
                        // onResponse shows whichever dialog the field holds when the reply
                        // arrives.
                        dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.alert_dialogue);
                        // A transparent window background lets the alert_dialogue layout draw its
                        // own shape instead of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView txt_dialouge = dialog.findViewById(R.id.txt_dialouge);
                        txt_dialouge.setText("Submitted Successfully");
                        // Not cancelable, so the back key and outside taps cannot close it; the
                        // button below is the only way to dismiss it.
                        dialog.setCancelable(false);
                        Button btn_dialouge = dialog.findViewById(R.id.btn_dialouge);
                        btn_dialouge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    } catch (JSONException e) {
                        // Reached only if enquirySubmit throws while building the body; then
                        // nothing is queued and no dialog is built, so the user sees nothing.
                        e.printStackTrace();
                    }
                }
                else{
                    // Not logged in: open the login screen first
                    SplashThree splashThree = new SplashThree();
                    Bundle b = new Bundle();
                    // SplashThree receives "skip" = "full", which marks this page as the one that
                    // sent the user there.
                    b.putString("skip","full");
                    splashThree.setArguments(b);
                    ((MainActivity)getActivity()).beginTransaction(splashThree);
                }

            }
        });
        return view;
    }

    /**
     * Errors for the enquiry request are received here and told to the user.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The message is fixed, and the VolleyError itself is neither shown nor logged.
        Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Replies to the enquiry request are received here, and only then is the success dialog shown.
     */
    @Override
    public void onResponse(Object response) {
        // The response body is not read; any reply that Volley delivers as a success shows the
        // dialog.
        dialog.show();
    }

    /**
     * The contact values come from the "UserLogin" keys "name", "number" and "mail", each
     * defaulting to "" when absent, and are sent as "name", "mobileno" and "emailid";
     * JSONException is declared because JSONObject.put declares it.
     */
    public void enquirySubmit() throws JSONException {

        preferences_user = getContext().getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
        String name = preferences_user.getString("name","");
        String mobile = preferences_user.getString("number","");
        String email = preferences_user.getString("mail","");
        preferences_device = getContext().getSharedPreferences("DeviceID",Context.MODE_PRIVATE);
        deviceId = preferences_device.getString("deviceid", "");
        // "cat_id" and "pdctId" are read only here, not in onCreateView; if either is missing, put
        // with a null value leaves that key out of the body.
        String catid = getArguments().getString("cat_id");
        String pid = getArguments().getString("pdctId");
        String url = ApiConstt.saveEnquiryDetail();
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("name", name);
        jsonRequest.put("mobileno", mobile);
        jsonRequest.put("emailid", email);
        // deviceId is the one SplashScreen stored, or "" when none is stored.
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("catid", catid);
        jsonRequest.put("pid", pid);
        // This fragment is both the success and the error listener, so the two callbacks above
        // receive the outcome.
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.POST, url, jsonRequest, this, this);
        // The request object is printed, not the body values.
        Log.e("TAG", "Request" + volleyJsonObject.toString());
        // The request runs asynchronously, so this method returns before any reply, and the caller
        // goes on to build the dialog that onResponse shows.
        VolleySingleton.getmInstance(getContext()).addToRequestQueue(volleyJsonObject, "VolleyEnquiry");
        // Runs straight after queuing, so it prints the request object again rather than the
        // server's reply.
        Log.e("TAG", "Response" + volleyJsonObject.toString());

    }


}
