/*
 * Shows failure types as rows with a check or uncheck icon and lets the user toggle each one. The
 * selection lives in checkId, the caller's list stored by reference, and is keyed by each
 * problem's detail text. A tap on a row's text adds or removes that text, passes the list to the
 * listener and then redraws, so every row rereads its state from checkId.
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
import com.lanvaria.autolek712313.models.Problem;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list of failure types; a problem counts as selected when its getDetailprb is in
 * checkId.
 */
public class ProblemAdapter extends BaseAdapter {

    /**
     * Called after every tap with the whole current selection, not just the row that changed.
     */
    public interface OnTypeFailureChangeListener {
        void setTypeFailure(ArrayList<String> checkId);
    }

    static class ViewHolder {
        TextView placelistname;
        ImageView check, un_check;
    }

    List<Problem> problemList;
    /**
     * Holds detail texts, not ids, so two problems with equal text share one entry and tick or
     * untick together.
     */
    ArrayList<String> checkId;
    private Context mContext;
    OnTypeFailureChangeListener listener;

    public ProblemAdapter(Context mContext, List<Problem> problemList, OnTypeFailureChangeListener listener, ArrayList<String> checkId) {
        this.mContext = mContext;
        this.problemList = problemList;
        this.listener = listener;
        this.checkId = checkId;
    }

    @Override
    public int getCount() {
        return problemList.size();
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
        // Rows are reused, so the holder keeps the looked-up views and avoids finding them again
        // on each bind.
        final ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.unity_spinner_layout, viewGroup, false);

            holder = new ViewHolder();
            holder.placelistname = view.findViewById(R.id.placeText);
            holder.check = view.findViewById(R.id.check_marks);
            holder.un_check = view.findViewById(R.id.uncheck);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.placelistname.setText(problemList.get(i).getDetailprb());

        // Icons are set from checkId on every bind, because a recycled row may still show the
        // previous problem's state.
        if (checkId.contains(problemList.get(i).getDetailprb())) {
            holder.un_check.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.un_check.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
        }

        // Toggle the selection state of the problem
        holder.placelistname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible icon decides the toggle; it matches checkId because the bind above
                // has just set it. For example, a row showing uncheck for "Leak" turns ["Noise"]
                // into ["Noise", "Leak"].
                if (holder.un_check.getVisibility() == View.VISIBLE) {
                    holder.un_check.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);

                    checkId.add(problemList.get(i).getDetailprb());
                } else {
                    holder.un_check.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.GONE);

                    checkId.remove(problemList.get(i).getDetailprb());
                }
                // The listener receives the same list object each time.
                listener.setTypeFailure(checkId);
                // Rebinding every row keeps any other row with the same text in step with checkId.
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
