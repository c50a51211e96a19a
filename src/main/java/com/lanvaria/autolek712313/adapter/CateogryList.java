/*
 * List adapter over AdvanceSearch items that inflates a fresh category_list row on each call and
 * shows the category name. It marks the radio image as checked when that name matches, ignoring
 * case, the "value" string saved in the "list" preferences.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.AdvanceSearch;

import java.util.ArrayList;

public class CateogryList extends BaseAdapter {
    Context context;
    /**
     * Raw list. Each element is cast to AdvanceSearch in getView, so any other type throws
     * ClassCastException.
     */
    ArrayList searches;
    AdvanceSearch srch;
    String value;
    public CateogryList(Context context,ArrayList searches){
        this.context=context;
        this.searches = searches;
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        srch= (AdvanceSearch) searches.get(position);
        // convertView is always replaced by a new row, so a checked background never carries over
        // from a recycled row.
        convertView=inflater.inflate(R.layout.category_list, null);

        try{
            // The preference is read again for every row, so a changed selection shows on the next
            // redraw.
            SharedPreferences shared=context.getSharedPreferences("list",Context.MODE_PRIVATE);
            value=shared.getString("value","");
        }catch (Exception e){
            // fillInStackTrace only records the trace and prints nothing. "value" then keeps
            // whatever it held from the previous call.
            e.fillInStackTrace();
        }
        TextView txt = convertView.findViewById(R.id.txt_category);
        txt.setText(srch.getCatname());

        ImageView img = convertView.findViewById(R.id.img_radio);
        // An empty saved value leaves every row unchecked.
        if(value!=null && !value.isEmpty() && txt.getText().toString().equalsIgnoreCase(value)){
            img.setBackgroundResource(R.drawable.checkdradio);
        }


        return convertView;
    }
}
