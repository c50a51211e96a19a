/*
 * Lists ReplacePartNo entries as single text rows that show each part number. Each row keeps its
 * TextView in a holder stored in the view's tag, so recycled rows are refilled without inflating
 * or searching the layout again.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.ReplacePartNo;

import java.util.List;

public class ReplacePartNoAdapter extends BaseAdapter {
    static class ViewHolder
    {
        TextView placelistname;
    }

    private Context mContext;
    /**
     * Set only by the constructor and read by reference, so getCount reflects the caller's list at
     * call time.
     */
    List<ReplacePartNo> catList;


    public ReplacePartNoAdapter(Context mContext, List<ReplacePartNo> catList) {
        this.mContext = mContext;
        this.catList=catList;
    }


    @Override
    public int getCount() {
        return catList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers index their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        ViewHolder holder;
        // The layout is inflated only when no recycled row is supplied, and the holder is attached
        // for later reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.spinner_layout, viewGroup, false);

            holder = new ViewHolder();

            holder.placelistname = view.findViewById(R.id.placeText);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every call resets the text, since a recycled row still shows the previous row's part
        // number.
        holder.placelistname.setText(catList.get(position).getPartno());


        return view;
    }

}
