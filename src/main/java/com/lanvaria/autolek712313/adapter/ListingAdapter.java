package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;

import java.util.ArrayList;

/**
 * Dialog list of names (countries, states, cities, genders). names is the caller's own list, held
 * as it is, so refills made by the caller show here. The rows only show names; the caller reads
 * the matching id from its ids list by position.
 */
public class ListingAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<String> names;

    public ListingAdapter(Context mContext, ArrayList<String> ids, ArrayList<String> names) {
        this.mContext = mContext;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_layout, parent, false);
            holder = new ViewHolder();
            holder.placelistname = convertView.findViewById(R.id.placeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.placelistname.setText(names.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView placelistname;
    }
}
