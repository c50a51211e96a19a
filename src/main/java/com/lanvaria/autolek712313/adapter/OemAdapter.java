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
import com.lanvaria.autolek712313.models.OemModel;

import java.util.ArrayList;

/**
 * OEM list. A radio image marks the row whose name matches the OEM saved under "oems" in the "oem"
 * preferences (written by the advance search screens when an OEM is picked).
 */
public class OemAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose elements must be OemModel, since getView casts each one.
     */
    ArrayList oemList;
    OemModel oem;
    String value;

    public OemAdapter(Context context, ArrayList oemList) {
        this.context = context;
        this.oemList = oemList;
    }

    @Override
    public int getCount() {
        return oemList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oem = (OemModel) oemList.get(position);
        // A fresh row every time, so a ticked radio never carries over to another row.
        convertView = inflater.inflate(R.layout.category_list, parent, false);

        try {
            SharedPreferences shared = context.getSharedPreferences("oem", Context.MODE_PRIVATE);
            value = shared.getString("oems", "");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        TextView txt = convertView.findViewById(R.id.txt_category);
        txt.setText(oem.getOemName());

        ImageView img = convertView.findViewById(R.id.img_radio);
        // Mark the previously chosen OEM, matched by name ignoring case
        if (value != null && !value.isEmpty() && txt.getText().toString().equalsIgnoreCase(value)) {
            img.setBackgroundResource(R.drawable.checkdradio);
        }

        return convertView;
    }
}
