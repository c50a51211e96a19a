/*
 * Spinner adapter that shows each Category's title in spinner_layout. It reuses recycled rows
 * through a ViewHolder stored as the row's tag.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private Context mContext;
    List<Category> catList = new ArrayList<>();


    public CategoryListAdapter(Context mContext, List<Category> catList) {
        this.mContext = mContext;
        this.catList = catList;
    }

    @Override
    public int getCount() {
        return catList.size();
    }

    /**
     * Returns null for every position, so callers must index their own list to find the chosen
     * Category.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and tagged. A recycled row reuses its stored holder and just
        // gets new text.
        if (null == convertView) {
            convertView = ((LayoutInflater)mContext.getSystemService(Context. LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_layout, parent, false);
            holder = new ViewHolder();
            holder.placelistname = convertView.findViewById(R.id.placeText);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.placelistname.setText(catList.get(position).getCatTitle());

        return convertView;
    }
    static class ViewHolder{
        TextView placelistname;
    }

}
