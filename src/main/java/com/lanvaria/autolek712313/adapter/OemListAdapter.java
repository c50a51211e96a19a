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
 * Dialog list of OEM names. The caller maps a picked position to its own id list.
 */
public class OemListAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<String> oemList;

    public OemListAdapter(Context mContext, ArrayList<String> oemList) {
        this.mContext = mContext;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_layout, parent, false);
            holder = new ViewHolder();
            holder.placelistname = (TextView) convertView.findViewById(R.id.placeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.placelistname.setText(oemList.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView placelistname;
    }
}
