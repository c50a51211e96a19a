/*
 * Shows one product range, taking its id, name and full-size image address from the fragment
 * arguments and loading that image with Glide. The main button opens ProductDetailFragment for the
 * same range through MainActivity.beginTransaction. The back icon pops the back stack and the
 * search icon opens AdvanceSearchFragment.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;

public class ProductRangeFull  extends Fragment{

    ImageView img_show;
    private Button prdct_full_btn;
    private ImageButton _advSrch,bck_imge;
    private TextView title_name;

    String cat_id;
    String cat_name;
    String cat_full;
    RequestQueue mRequest;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root view's layout_ attributes are not applied against the
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productrange_full,null);

        // getArguments() must not be null here, and the "cat_id" and "cat_name" keys must be
        // present, because the log line below calls toString on both.
        cat_id = getArguments().getString("cat_id");
        cat_name = getArguments().getString("cat_name");
        cat_full = getArguments().getString("cat_full");

        Log.e("TAG", "USER SHOW " +cat_id.toString()+" "+cat_name.toString() );

        title_name=view.findViewById(R.id.title_name);
        img_show = view.findViewById(R.id.img_product_full);
        prdct_full_btn=view.findViewById(R.id.prdct_full_btn);
        _advSrch = view.findViewById(R.id.img_srch);

        title_name.setText(cat_name);
        // ARGB_8888 keeps full colour and alpha per pixel, and DiskCacheStrategy.ALL caches both
        // the downloaded data and the decoded result.
        Glide.with(getContext()).load(cat_full).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_show);

        prdct_full_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category id and name are passed on under the detail screen's own keys,
                // "product_id" and "product_name".
                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("product_name", cat_name);
                bundle.putString("product_id", cat_id);
                productDetailFragment.setArguments(bundle);
                ((MainActivity)getActivity()).beginTransaction(productDetailFragment);

            }
        });

        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the fragment that opened this one.
                getFragmentManager().popBackStack();
            }
        });

        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });


        return view;

    }
}
