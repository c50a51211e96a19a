/*
 * Shows a single product-range category: its name as the title and its full image loaded by Glide
 * from the URL passed in. It expects arguments with cat_id, cat_name and cat_full, as set by the
 * list fragment's item click. The button forwards the id and name to ProductDetailDealerFragment
 * under different keys, the back button pops the back stack and the search button opens advanced
 * search.
 */
package com.lanvaria.autolek712313.dealerfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;

public class ProductRangeFullDealer extends Fragment {

    private ImageButton _advSrch, bck_imge;
    private TextView title_name;
    ImageView img_show;
    private Button prdct_full_btn;
    RequestQueue mRequest;
    String cat_id, cat_name,cat_full;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productrange_full, null);
        // Arguments must be present; if cat_id or cat_name is missing, the toString calls in the
        // log line throw NullPointerException.
        cat_id = getArguments().getString("cat_id");
        cat_name=getArguments().getString("cat_name");
        cat_full=getArguments().getString("cat_full");

        Log.e("TAG","USER SHOW "+cat_id.toString()+" "+cat_name.toString());
        title_name = view.findViewById(R.id.title_name);
        img_show=view.findViewById(R.id.img_product_full);
        prdct_full_btn=view.findViewById(R.id.prdct_full_btn);
        _advSrch=view.findViewById(R.id.img_srch);
        title_name.setText(cat_name);
        // Caches on disk and prefers the 32-bit pixel format so the full image keeps its quality
        // when the screen is revisited.
        Glide.with(getContext())
                .load(cat_full)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_show);

        prdct_full_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailDealerFragment detailFragment=new ProductDetailDealerFragment();
                Bundle bundle=new Bundle();
                // The detail fragment reads product_name and product_id, not the cat_ keys this
                // fragment received.
                bundle.putString("product_name",cat_name);
                bundle.putString("product_id",cat_id);
                detailFragment.setArguments(bundle);

                ((BaseActivity) getActivity()).changeFragment(detailFragment);

            }
        });
        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).changeFragment(new AdvanceDealerSearchFragment());
            }
        });

        return view;
    }

}
