/*
 * Binds Noti items to notification_row views in a RecyclerView, showing each one's remark in
 * txt_remark. The holder finds the text view once per inflated row, and the item count follows the
 * size of the caller's list at each layout.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Noti;

import java.util.ArrayList;

/**
 * Claim notifications, one remark per row.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotiViewHolder> {

    private Context context;
    /**
     * The caller's own list: it appends to it and then calls notifyDataSetChanged.
     */
    ArrayList<Noti> notiList;

    public NotificationAdapter(Context context, ArrayList<Noti> notiList) {
        this.context = context;
        this.notiList = notiList;
    }

    @Override
    public NotiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        return new NotiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotiViewHolder holder, int position) {
        // The text is reset on every bind, so a recycled row never keeps an older remark.
        holder.remark.setText(notiList.get(position).getRemark());
    }

    @Override
    public int getItemCount() {
        return notiList.size();
    }

    public static class NotiViewHolder extends RecyclerView.ViewHolder {
        TextView remark;

        public NotiViewHolder(View itemView) {
            super(itemView);
            remark = itemView.findViewById(R.id.txt_remark);
        }
    }
}
