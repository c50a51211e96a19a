/*
 * Lists countries for a picker, one row per CountryModel. It marks the row whose name equals,
 * ignoring case, the country name saved in the "country" preferences under "countname".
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
import com.lanvaria.autolek712313.models.CountryModel;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list: getView casts each element to CountryModel, so it must hold only CountryModel
	 * objects.
	 */
	ArrayList countries;
	CountryModel countryRow;
	String value;
	public CountryAdapter(Context context, ArrayList countryList) {
		this.context = context;
		countries = countryList;
	}
	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. That is why an
		// unmatched row keeps the layout's default radio background without needing a reset.
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		countryRow=(CountryModel) countries.get(position);
		View v=infalInflater.inflate(R.layout.category_list, null);
		try {
			SharedPreferences shared=context.getSharedPreferences("country", Context.MODE_PRIVATE);
			// Read again for each row. When the key is absent, the empty default fails the isEmpty
			// check below and no row is marked.
			value = (shared.getString("countname", ""));
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		TextView cat_name=v.findViewById(R.id.txt_category);
		cat_name.setText(countryRow.getCoutryname());
		ImageView img=v.findViewById(R.id.img_radio);
		// Mark the previously chosen country
		if(value!=null && !value.isEmpty()) {
			// Names compare ignoring case, e.g. a saved "india" marks the row "India".
			if (cat_name.getText().toString().equalsIgnoreCase(value)) {
				img.setBackgroundResource(R.drawable.checkdradio);
			}
		}
		return v;
	}

}
