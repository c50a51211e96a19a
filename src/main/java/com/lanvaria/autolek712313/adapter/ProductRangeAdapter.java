/*
 * Shows each product map in the list as a row holding a name and an image. The image string is
 * loaded through Glide, and rows alternate between two colour schemes. The adapter keeps the
 * caller's list reference, so changes the caller makes to that list show up on the next getCount
 * or getView.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.fragment.ProductRangeFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductRangeAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds only the map of the row drawn last, because getView overwrites it for every position.
     */
    HashMap<String,String> result= new HashMap<String, String>();;
    ArrayList<HashMap<String,String>> data;
    int[] prdct_img;

    public ProductRangeAdapter(Context context,ArrayList<HashMap<String,String>> list) {
        this.context = context;
        data=list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the row's map.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call with no parent, so each row starts from the
        // layout's own defaults.
        View v= inflater.inflate(R.layout.productrange_design,null);

        result=data.get(i);
        TextView product_name=v.findViewById(R.id.txt_product_name);
        ImageView product_img=v.findViewById(R.id.img_product_range);

        // Both values are read from the row map under key constants defined in
        // ProductRangeFragment, so those keys must match the ones used to fill the list.
        product_name.setText(result.get(ProductRangeFragment.PDCT_NAME));
        String prodtImg=result.get(ProductRangeFragment.PDCT_IMG).toString();
        // Glide loads the string into the ImageView asynchronously, decoding to full ARGB_8888
        // colour and caching both the source and the transformed image on disk.
        Glide.with(context)
                .load(prodtImg)
                .format(DecodeFormat.PREFER_ARGB_8888)


                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(product_img);

        // Alternate row colours
        if(i%2==1) {
            // For example, position 3 gives 3 % 2 == 1, which makes a white row with #0971A4 text,
            // while position 0 gets the reverse.
            v.setBackgroundColor(Color.WHITE);
            product_name.setTextColor(Color.parseColor("#0971A4"));
        }else {
            v.setBackgroundColor(Color.parseColor("#0971A4"));
            product_name.setTextColor(Color.WHITE);
        }
        return v;
    }
}
