/*
 * Confirms a submitted warranty claim by showing its number from preferences, then removes the
 * stored claim-form preferences. Its two links each clear the host's back stack, then open either
 * the dealer dashboard or a new warranty claim form.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.Preference;

public class ClaimFormStatus extends Fragment {

    TextView tv_newcliam, tv_home, tv_idclaimform;

    public ClaimFormStatus() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.status_claimform, null);
        tv_home = v.findViewById(R.id.tv_home);
        tv_newcliam = v.findViewById(R.id.new_claim);
        tv_idclaimform = v.findViewById(R.id.idClaimForm);
        // This must be read before cleanImage runs, because that call also removes ClaimNo.
        tv_idclaimform.setText("Claim No. " + Preference.getPrefrencesValues(getActivity(), "ClaimNo"));

        //App reset
        cleanImage();

        // Both links require the host to be a BaseActivity. clearStack runs before the new screen
        // is set.
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.clearStack();
                baseActivity.changeFragment(new DashboardDealer());

            }
        });

        tv_newcliam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim number is hidden before the new claim form is opened.
                tv_idclaimform.setVisibility(View.GONE);
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.clearStack();
                baseActivity.changeFragment(new WarrantyClaimFragment());

            }
        });

        return v;
    }

    /**
     * Removes each claim-form key in turn, including the image entries, the form fields and
     * ClaimNo. An exception stops the remaining removals and is only logged.
     */
    public void cleanImage() {
        try {
            Preference.cleanPrefrences(getActivity(), "claim_image");
            Preference.cleanPrefrences(getActivity(), "claim_image2");
            Preference.cleanPrefrences(getActivity(), "product_image");
            Preference.cleanPrefrences(getActivity(), "product_image2");
            Preference.cleanPrefrences(getActivity(), "product_image3");
            Preference.cleanPrefrences(getActivity(), "product_image4");
            Preference.cleanPrefrences(getActivity(), "product_image5");
            Preference.cleanPrefrences(getActivity(), "sno");
            Preference.cleanPrefrences(getActivity(), "claim");
            Preference.cleanPrefrences(getActivity(), "service");
            Preference.cleanPrefrences(getActivity(), "problemtype");
            Preference.cleanPrefrences(getActivity(), "autolek");
            Preference.cleanPrefrences(getActivity(), "engine");
            Preference.cleanPrefrences(getActivity(), "chassis");
            Preference.cleanPrefrences(getActivity(), "sale");
            Preference.cleanPrefrences(getActivity(), "failur");
            Preference.cleanPrefrences(getActivity(), "batchcode");
            Preference.cleanPrefrences(getActivity(), "typefailure");
            Preference.cleanPrefrences(getActivity(), "milege");
            Preference.cleanPrefrences(getActivity(), "kmhr");
            Preference.cleanPrefrences(getActivity(), "replacePartName");
            Preference.cleanPrefrences(getActivity(), "replacePartNo");
            Preference.cleanPrefrences(getActivity(), "labour");
            Preference.cleanPrefrences(getActivity(), "complaints");
            Preference.cleanPrefrences(getActivity(), "charge");
            Preference.cleanPrefrences(getActivity(), "ClaimNo");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
