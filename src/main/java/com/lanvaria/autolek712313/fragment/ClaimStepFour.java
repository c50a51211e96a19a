/*
 * Shows a read-only summary of the claim draft that earlier steps saved in preferences, and hides
 * the image sections whose preference keys are all unset. Submit posts the displayed text as a new
 * claim, and cancel goes back through the activity. A successful reply stores the returned claimId
 * and ClaimNo, wipes the draft keys through cleanImage and opens ClaimStepFiveFragment, which
 * reads claimId back. addPram reads the text views that onCreateView binds, so it only works after
 * the view has been created.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.Preference;
import com.lanvaria.autolek712313.volley.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimStepFour extends Fragment {
    TextView service_dealer, assy_part_no, sno,claim_date,engine_no,chassis_no, date_sale, date_failure,tv_submit,tv_next
            ,batch_code,milege,tvReplacePartName,tvReplacePartNo ,labour_charge,problem_type,part_category,type_of_failure,tv_complaints
            ,tv_chageable;
    ImageView claim_image,claim_image2,product_image,product_image2,product_image3,product_image4,product_image5,product_image6;
    /**
     * Section containers whose visibility depends on which image preference keys are set.
     */
    LinearLayout ll_claim,ll_product;
    TextView tvCancel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.claimform_step4, null);
        tv_submit = view.findViewById(R.id.tv_submit);
        service_dealer = view.findViewById(R.id.service_dealer);
        assy_part_no = view.findViewById(R.id.assy_part_no);
        sno = view.findViewById(R.id.s_no);
        claim_date = view.findViewById(R.id.claim_date);
        engine_no = view.findViewById(R.id.engine_no);
        chassis_no = view.findViewById(R.id.chassis_no);
        date_sale = view.findViewById(R.id.date_sale);
        date_failure = view.findViewById(R.id.date_failure);
        tv_next = view.findViewById(R.id.tv_next);
        batch_code = view.findViewById(R.id.batch_code);
        milege = view.findViewById(R.id.milege);
        tvReplacePartName = view.findViewById(R.id.tvReplacedPartName);
        tvReplacePartNo = view.findViewById(R.id.tvReplacedPartNo);
        labour_charge = view.findViewById(R.id.labour_charge);
        problem_type = view.findViewById(R.id.problem_type);
        part_category = view.findViewById(R.id.part_category);
        type_of_failure = view.findViewById(R.id.type_of_failure);
        tv_complaints = view.findViewById(R.id.tv_complaints);
        tv_chageable = view.findViewById(R.id.tv_chageable);
        claim_image = view.findViewById(R.id.claim_image);
        claim_image2 = view.findViewById(R.id.claim_image2);
        product_image = view.findViewById(R.id.product_image);
        product_image2 = view.findViewById(R.id.product_image2);
        product_image3 = view.findViewById(R.id.product_image3);
        product_image4 = view.findViewById(R.id.product_image4);
        product_image5 = view.findViewById(R.id.product_image5);
        product_image6 = view.findViewById(R.id.product_image6);
        ll_claim = view.findViewById(R.id.ll_claim);
        ll_product = view.findViewById(R.id.ll_product);
        tvCancel = view.findViewById(R.id.tvCancel);

        // Each field takes one preference key, and these keys are the ones cleanImage removes
        // after a successful submit; for example, "autolek" fills the assembly part number and
        // "failur" fills the failure date.
        claim_date.setText(Preference.getPrefrencesValues(getActivity(), "claim"));
        service_dealer.setText(Preference.getPrefrencesValues(getActivity(), "service"));
        problem_type.setText(Preference.getPrefrencesValues(getActivity(), "problemtype"));
        assy_part_no.setText(Preference.getPrefrencesValues(getActivity(), "autolek"));
        engine_no.setText(Preference.getPrefrencesValues(getActivity(), "engine"));
        date_sale.setText(Preference.getPrefrencesValues(getActivity(), "sale"));
        date_failure.setText(Preference.getPrefrencesValues(getActivity(), "failur"));
        batch_code.setText(Preference.getPrefrencesValues(getActivity(), "batchcode"));
        type_of_failure.setText(Preference.getPrefrencesValues(getActivity(), "typefailure"));
        // Mileage and its unit are joined with a space, so "1200" and "km" show as "1200 km". A
        // missing value is concatenated as the text null, giving for example "1200 null".
        milege.setText(Preference.getPrefrencesValues(getActivity(),"milege") +" "+Preference.getPrefrencesValues(getActivity(),"kmhr"));
        tvReplacePartName.setText(Preference.getPrefrencesValues(getActivity(), "replacePartName"));
        tvReplacePartNo.setText(Preference.getPrefrencesValues(getActivity(), "replacePartNo"));
        labour_charge.setText(Preference.getPrefrencesValues(getActivity(), "labour"));
        tv_complaints.setText(Preference.getPrefrencesValues(getActivity(), "complaints"));
        // When "charge" was never stored, the layout's default text stays, and addPram sends that
        // text.
        if (Preference.getPrefrencesValues(getActivity(), "charge") != null) {
            tv_chageable.setText(Preference.getPrefrencesValues(getActivity(), "charge"));
        }

        // The claim image section is hidden only when both claim image keys are unset; one set key
        // keeps it visible.
        if (Preference.getPrefrencesValues(getActivity(), "claim_image")==null && Preference.getPrefrencesValues(getActivity(), "claim_image2")==null){
            ll_claim.setVisibility(View.GONE);
        }
        else {
            ll_claim.setVisibility(View.VISIBLE);
        }
        // The product section is hidden only when all five product keys are unset; product_image6
        // has no key of its own and is checked only through keys 4 and 5.
        if (Preference.getPrefrencesValues(getActivity(), "product_image")==null && Preference.getPrefrencesValues(getActivity(), "product_image2")==null
                && Preference.getPrefrencesValues(getActivity(), "product_image3")==null && Preference.getPrefrencesValues(getActivity(), "product_image4")==null
                && Preference.getPrefrencesValues(getActivity(), "product_image5")==null){
            ll_product.setVisibility(View.GONE);
        }
        else {
            // For example, with product_image set but product_image4 and product_image5 unset,
            // slots 4 to 6 are hidden and ll_product keeps its layout visibility. Setting either
            // key makes the section visible with all six slots.
            if (Preference.getPrefrencesValues(getActivity(), "product_image4")==null && Preference.getPrefrencesValues(getActivity(), "product_image5")==null){
                product_image4.setVisibility(View.GONE);
                product_image5.setVisibility(View.GONE);
                product_image6.setVisibility(View.GONE);
            }
            else {
                ll_product.setVisibility(View.VISIBLE);
            }
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the request body from the displayed text and posts it.
                addPram();
            }
        });
        // Leaves this screen without submitting, so the draft preferences stay in place.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).onBackPressed();
            }
        });
        return view;
    }
    /**
     * Sends {"objDetails": {...}} built from the displayed text rather than from preferences, so
     * the server receives what the user saw. chassisno is always " " and Serialno is always "".
     * part_category carries the layout's text; tv_chageable shows the stored "charge", or the
     * layout's "No" while the switch was never touched.
     */
    public void addPram() {
        JSONObject requestBody = new JSONObject();
        try {
            JSONObject claimDetails = new JSONObject();
            // dealerid is the one value read straight from preferences instead of from a view.
            claimDetails.put("dealerid",Preference.getPrefrencesValues(getActivity(),"dealerloginid") );
            claimDetails.put("claimdate", claim_date.getText().toString());
            claimDetails.put("oem", service_dealer.getText().toString());
            claimDetails.put("engineno", engine_no.getText().toString());
            claimDetails.put("chassisno", " ");
            claimDetails.put("dateofsale", date_sale.getText().toString());
            claimDetails.put("mileage_hour",milege.getText().toString());
            claimDetails.put("dateoffailure", date_failure.getText().toString());
            claimDetails.put("category",part_category.getText().toString());
            claimDetails.put("autolek_assy_partno", assy_part_no.getText().toString());
            claimDetails.put("Serialno", "");
            claimDetails.put("batchcode", batch_code.getText().toString());
            claimDetails.put("labour_charge", labour_charge.getText());
            claimDetails.put("category_problem", type_of_failure.getText().toString());
            claimDetails.put("comp_message", tv_complaints.getText().toString());
            claimDetails.put("repair_chargeable",tv_chageable.getText().toString());
            claimDetails.put("partreplace",tvReplacePartName.getText().toString());
            claimDetails.put("partreplacepartno",tvReplacePartNo.getText().toString());
            requestBody.put("objDetails", claimDetails);
                // The request is sent only if every put above succeeded; a JSONException skips the
                // call without any message to the user.
                callApi(requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void callApi(JSONObject requestBody){
        // The progress dialog opens before the request and is cancelled first thing in getResult,
        // so every path through the reply closes it.
        Constants.progressDialog(getActivity());
        // Posts the body to the insert-claim endpoint and receives the raw reply text in
        // getResult.
        ApiCall.getInstance().callingApi(Request.Method.POST, ApiConstt.newInsertClaimForm(), requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                // A null or empty response, or a non-empty one that fails to parse, gives the
                // generic toast, and the user stays on this screen.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject reply = new JSONObject(result);
                        // The reply is expected to look like {"ZNewInsertClaimFormResult": {"msg",
                        // "dealerloginid", "dealerimage"}}. A missing object or key throws, and
                        // control jumps to the generic toast.
                        JSONObject insertResult = reply.getJSONObject("ZNewInsertClaimFormResult");
                        // The msg toast shows before the two reads below, so a reply lacking
                        // dealerloginid shows msg followed by the generic error toast, and the
                        // draft is kept.
                        Toast.makeText(requireContext(), insertResult.getString("msg"), Toast.LENGTH_LONG).show();
                        // The reply's dealerloginid becomes claimId, which ClaimStepFiveFragment
                        // puts in its page request. dealerimage is saved as ClaimNo.
                        Preference.enterPrefrences(getActivity(), "claimId" , insertResult.getString("dealerloginid"));
                        Preference.enterPrefrences(getActivity(), "ClaimNo" , insertResult.getString("dealerimage"));

                        // The draft is cleared only after both ids are stored, so a failed parse
                        // keeps the user's entries for another try.
                        cleanImage();
                        ((BaseActivity)getActivity()).changeFragment(new ClaimStepFiveFragment());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the reply arrives after the fragment has left its activity,
                        // requireContext throws and lands here, and then getActivity is null, so
                        // no toast is shown.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Removes the image keys and the draft fields shown on this screen, plus "sno" and "chassis".
     * "charge", "dealerloginid", "claimId" and "ClaimNo" are not removed, so the login and the new
     * claim ids survive. An exception partway through stops the remaining removals.
     */
    public void cleanImage(){
       try {
           Preference.cleanPrefrences(getActivity(),"claim_image");
           Preference.cleanPrefrences(getActivity(),"claim_image2");
           Preference.cleanPrefrences(getActivity(),"product_image");
           Preference.cleanPrefrences(getActivity(),"product_image2");
           Preference.cleanPrefrences(getActivity(),"product_image3");
           Preference.cleanPrefrences(getActivity(),"product_image4");
           Preference.cleanPrefrences(getActivity(),"product_image5");
           Preference.cleanPrefrences(getActivity(),"sno");
           Preference.cleanPrefrences(getActivity(),"claim");
           Preference.cleanPrefrences(getActivity(),"service");
           Preference.cleanPrefrences(getActivity(),"problemtype");
           Preference.cleanPrefrences(getActivity(),"autolek");
           Preference.cleanPrefrences(getActivity(),"engine");
           Preference.cleanPrefrences(getActivity(),"chassis");
           Preference.cleanPrefrences(getActivity(),"sale");
           Preference.cleanPrefrences(getActivity(),"failur");
           Preference.cleanPrefrences(getActivity(),"batchcode");
           Preference.cleanPrefrences(getActivity(),"typefailure");
           Preference.cleanPrefrences(getActivity(),"milege");
           Preference.cleanPrefrences(getActivity(),"kmhr");
           Preference.cleanPrefrences(getActivity(),"replacePartName");
           Preference.cleanPrefrences(getActivity(),"replacePartNo");
           Preference.cleanPrefrences(getActivity(),"labour");
           Preference.cleanPrefrences(getActivity(),"complaints");
       }catch (Exception e){
           e.printStackTrace();
       }
    }
}
