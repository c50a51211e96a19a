/*
 * Binds a list of Event objects to event_row cards in a RecyclerView. onCreateViewHolder inflates
 * a row and caches its five views in EventViewHolder, and onBindViewHolder fills them from the
 * event at that position. The list is held as passed in, so each bind shows what the caller's list
 * holds at that moment, and getItemCount follows its size.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Event;

import java.util.List;

/**
 * Event list: each row shows the event's image, title, dates, location and short description.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private Context context;
    List<Event> eventList;

    public EventAdapter(Context context, List<Event> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from the list.
        View v = LayoutInflater.from(context).inflate(R.layout.event_row, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Every text field is set on each bind, so a recycled holder never keeps the previous
        // event's text.
        Event event = eventList.get(position);
        holder.event_title.setText(event.getEventsTitle());
        // Start and end date of the event
        holder.event_date.setText(event.getEventsdate() + " - " + event.getEventedate());
        holder.event_location.setText(event.getLocation());
        holder.event_desc.setText(event.getShortdesc());
        // UploadEvents is the event's image URL.
        Glide.with(context)
                .load(event.getUploadEvents())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg)
                .into(holder.event_image);
    }

    /**
     * The size is read from the live list each time, so the caller can add to it and notify the
     * adapter to show new rows.
     */
    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * The views are looked up once per inflated row, so binding a recycled row skips findViewById.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        ImageView event_image;
        TextView event_title, event_date, event_location, event_desc;

        public EventViewHolder(View itemView) {
            super(itemView);
            event_image = itemView.findViewById(R.id.img_event);
            event_title = itemView.findViewById(R.id.txt_event_title);
            event_date = itemView.findViewById(R.id.txt_event_date);
            event_location = itemView.findViewById(R.id.txt_event_location);
            event_desc = itemView.findViewById(R.id.txt_event_desc);
        }
    }
}
