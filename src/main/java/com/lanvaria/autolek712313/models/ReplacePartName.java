/*
 * Maps one subcategory entry from JSON: its title under the key subcattile, plus int ids for the
 * subcategory and its parent category.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplacePartName {
    @SerializedName("subcattile")
    @Expose
    private String subcattile;
    /**
     * Because these ids are ints, a missing key decodes to 0, and a non-numeric value makes Gson
     * throw and fail the whole parse.
     */
    @SerializedName("subcatid")
    @Expose
    private int subcatid;
    @SerializedName("catId")
    @Expose
    private int catId;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(int subcatid) {
        this.subcatid = subcatid;
    }

    public String getSubcattile() {
        return subcattile;
    }

    public void setSubcattile(String subcattile) {
        this.subcattile = subcattile;
    }
}
