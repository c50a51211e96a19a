/*
 * Hosts the warranty claim steps. It inflates its own layout and at once puts a ClaimStepOne
 * fragment into frame_container through the child fragment manager, so each step lives inside this
 * fragment rather than in the activity.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;

public class WarrantyClaimFragment extends Fragment {
    RequestQueue mRequestQueue;
    private ImageButton _advSrch,bck_imge;
    LinearLayout ll_step1,ll_step2,ll_step3,ll_step4;
  ImageView btn_contact;
    TextView txt_top;
    SqliteDbHelper helper;
    WebView webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.warranty_claim_fragment, null);
        changefragment(new ClaimStepOne());
        return v;
    }

    /**
     * Swaps the child shown in frame_container for the given fragment; commit() schedules the
     * change, and with no back-stack entry Back does not return to the previous step.
     */
    public void changefragment(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container,fragment).commit();
  }

}
