/*
 * Feeds a fixed array of menu labels to a list widget, one menu_row per label. Rows are recycled
 * through a ViewHolder kept in each row's tag.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;

/**
 * Home menu rows, one label each. The caller maps a tapped position to its screen.
 */
public class ListMenuAdapter extends BaseAdapter {
    private Context mContext;
    String[] menuList;

    public ListMenuAdapter(Context mContext, String[] menuList) {
        this.mContext = mContext;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers get null here and 0 from getItemId for every row, so only the position
        // identifies a tapped row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has none to recycle. A recycled row carries its
        // ViewHolder as its tag, so findViewById runs once per row.
        if (null == convertView) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_row, parent, false);
            holder = new ViewHolder();
            holder.menuName = convertView.findViewById(R.id.txt_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.menuName.setText(menuList[position]);

        return convertView;
    }

    static class ViewHolder {
        TextView menuName;
    }
}
