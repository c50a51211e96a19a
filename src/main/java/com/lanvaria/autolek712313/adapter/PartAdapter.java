/*
 * Lists Part objects in a dialog by inflating spinner_layout rows and setting each row's placeText
 * to that part's number. Rows are recycled through a ViewHolder kept in the row's tag, and the
 * count follows the size of the list passed in.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Part;

import java.util.List;

/**
 * Dialog list of part numbers (getPartno).
 */
public class PartAdapter extends BaseAdapter {
    private Context mContext;
    List<Part> partList;

    public PartAdapter(Context mContext, List<Part> partList) {
        this.mContext = mContext;
        this.partList = partList;
    }

    @Override
    public int getCount() {
        return partList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is given back, so a caller picks the Part from its own list by the clicked
        // position.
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

        // Set on each call, so a recycled row shows this position's part number rather than the
        // last one it held.
        holder.placelistname.setText(partList.get(position).getPartno());

        return convertView;
    }

    static class ViewHolder {
        TextView placelistname;
    }
}
