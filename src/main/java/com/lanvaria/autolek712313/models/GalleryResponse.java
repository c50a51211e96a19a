package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level reply of the album list and of an album's photos.
 */
public class GalleryResponse {

    @SerializedName("data")
    @Expose
    private List<Gallery> data = null;

    public List<Gallery> getData() {
        return data;
    }
}
