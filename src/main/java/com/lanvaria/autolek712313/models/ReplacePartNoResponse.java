/*
 * Gson reads the replaced-part-number reply into this class: "data" becomes a list of
 * ReplacePartNo, or stays null if the reply has no "data".
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level replaced-part-number reply.
 */
public class ReplacePartNoResponse {

    @SerializedName("data")
    @Expose
    private List<ReplacePartNo> data = null;

    public List<ReplacePartNo> getData() {
        return data;
    }
}
