/*
 * Gson reads the part-number reply into this class: the "data" array becomes a list of Part, or
 * null when the reply has no "data".
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level part-number reply.
 */
public class PartNumberResponse {

    @SerializedName("data")
    @Expose
    private List<Part> data = null;

    public List<Part> getData() {
        return data;
    }
}
