package com.lanvaria.autolek712313.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Dialog list of OEM names, shown like ListingAdapter's. The caller maps a picked position to its
 * own id list.
 */
public class OemListAdapter extends ListingAdapter {

    public OemListAdapter(Context mContext, ArrayList<String> oemList) {
        super(mContext, null, oemList);
    }
}
