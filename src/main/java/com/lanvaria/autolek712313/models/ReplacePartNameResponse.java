/*
 * Gson reads the replaced-part-name reply into this class: "data" becomes a list of
 * ReplacePartName, or stays null when the key is absent.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level replaced-part-name reply.
 */
public class ReplacePartNameResponse {

    @SerializedName("data")
    @Expose
    private List<ReplacePartName> data = null;

    public List<ReplacePartName> getData() {
        return data;
    }
}
