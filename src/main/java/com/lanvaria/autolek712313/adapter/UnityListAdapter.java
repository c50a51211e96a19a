/*
 * Shows part numbers as rows that each have a checked and an unchecked icon, with tapping a row's
 * text toggling it. The selection lives in a list of part-number strings shared with the caller,
 * which is told of every change through OnDataChangeListener. getView draws each row's icons from
 * that list, and each tap edits the list, reports it and redraws.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Part;

import java.util.ArrayList;

public class UnityListAdapter extends BaseAdapter {

    public interface OnDataChangeListener{
        /**
         * Receives the same list object the adapter edits, after every toggle.
         */
        public void setUnity(ArrayList<String> checkedPartNos);
    }

    static class ViewHolder
    {
        TextView placelistname;
        ImageView check,un_check;
    }

    ArrayList<Part> partList=new ArrayList<>();
    /**
     * Replaced in the constructor by the caller's list, so adds and removes here change that list
     * too.
     */
    ArrayList<String> checkId=new ArrayList<>();
    private Context mContext;
    OnDataChangeListener odcListener;


    public UnityListAdapter(Context mContext, ArrayList<Part> parts,OnDataChangeListener listener,ArrayList<String> checkedPartNos) {
        this.mContext = mContext;
        // Keeps the references passed in, and the field initialisers are discarded.
        this.partList = parts;
         odcListener=listener;
         checkId=checkedPartNos;
    }


    @Override
    public int getCount() {
        return partList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        final ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Icons and text are looked up once per inflated row and kept in the holder.
            view = inflater.inflate(R.layout.unity_spinner_layout, viewGroup, false);

            holder = new ViewHolder();

            holder.placelistname = view.findViewById(R.id.placeText);
              holder.check = view.findViewById(R.id.check_marks);
            holder.un_check= view.findViewById(R.id.uncheck);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.placelistname.setText(partList.get(i).getPartno());

        // Membership is tested with String equals, so any entry equal to this row's part number
        // marks it checked. Setting both icons here is needed because a recycled row may still
        // show another row's state.
        if(checkId.contains(partList.get(i).getPartno()))
        {
            holder.un_check.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);

        }else{
            holder.un_check.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);

        }

        // Toggle the selection state of the part number
        holder.placelistname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible icon stands for the state. A row is added only when unchecked, and
                // by the check above that means its part number is not in the list, so adding
                // never duplicates it. For example, tapping an unchecked row "A1" appends "A1" and
                // the listener then receives a list that contains it.
                if(holder.un_check.getVisibility()==View.VISIBLE){
                    holder.un_check.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);

                    checkId.add(partList.get(i).getPartno());

                    odcListener.setUnity(checkId);
                    notifyDataSetChanged();

                }else{
                    holder.un_check.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.GONE);

                    // remove(Object) drops the first equal string only.
                    checkId.remove(partList.get(i).getPartno());

                    odcListener.setUnity(checkId);
                    // Redrawing after the edit makes every visible row re-read its state from
                    // checkId.
                    notifyDataSetChanged();
                }



            }
        });




        return view;
    }
}
