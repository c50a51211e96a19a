/*
 * Dealer dashboard: inflates the dashboard layout and wires four image tiles that open, through
 * BaseActivity.changeFragment, the first claim-form step, the claim history, the event gallery and
 * the dealer catalogue. Each tap builds a new fragment instance. The host activity must be a
 * BaseActivity, or the cast in each listener fails.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.dealerfragment.CatalougeDealerFragment;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;

public class DashboardDealer extends Fragment {
    private ImageButton bck_imge, _advSrch;
    ImageView img_warranty, img_claim, img_event, img_pricelist;
    TextView txt_top;
    RequestQueue mRequestQueue;
    WebView webView;
    SqliteDbHelper helper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without the container as parent, so the root's layout_ attributes are not
        // resolved against it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dashboard, null);
        img_warranty = view.findViewById(R.id.img_warranty);
        img_claim = view.findViewById(R.id.img_claim);
        img_event = view.findViewById(R.id.img_event);
        img_pricelist = view.findViewById(R.id.img_price);
        // img_warranty starts a new claim at ClaimStepOne, while img_claim below shows past claims
        // through ClaimHistoryFragment.
        img_warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).changeFragment(new ClaimStepOne());

            }
        });

        img_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity)getActivity()).changeFragment(new ClaimHistoryFragment());
            }
        });
        img_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).changeFragment(new EventGalleryFragment());


            }
        });
        // img_pricelist is found under R.id.img_price and opens the catalogue fragment from the
        // dealerfragment package.
        img_pricelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).changeFragment(new CatalougeDealerFragment());
            }
        });
        return view;
    }

}
