/*
 * Gson reads the event-list reply into this class: the "data" array becomes a list of Event, left
 * null when the key is absent.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level event-list reply.
 */
public class EventResponse {

    @SerializedName("data")
    @Expose
    private List<Event> data = null;

    public List<Event> getData() {
        return data;
    }
}
