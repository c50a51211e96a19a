/*
 * Lists ReplacePartName entries as single text rows, showing each entry's getSubcattile value.
 * Rows reuse recycled views through a holder kept in the view's tag, so the layout is inflated
 * only when the list has no spare view to hand over.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.ReplacePartName;

import java.util.ArrayList;
import java.util.List;

public class ReplacePartNameAdapter extends BaseAdapter {

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        TextView placelistname;
    }

    private Context mContext;
    List<ReplacePartName> catList=new ArrayList<>();


    public ReplacePartNameAdapter(Context mContext, List<ReplacePartName> catList) {
        this.mContext = mContext;
        // Keeps the caller's list rather than a copy, so getCount and getView always read the
        // caller's current contents.
        this.catList = catList;

    }


    @Override
    public int getCount() {
        return catList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every position, so selection listeners must look entries up
        // in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing the parent with attach set to false applies its layout parameters without
            // adding the view twice.
            view = inflater.inflate(R.layout.spinner_layout, viewGroup, false);

            holder = new ViewHolder();

            holder.placelistname = view.findViewById(R.id.placeText);


            view.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        holder.placelistname.setText(catList.get(position).getSubcattile());




        return view;
    }


}
