/*
 * Carries one problem entry from JSON: its id, its owning category id and its detail text. Each is
 * a String that stays null when its key is absent.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Problem {
    @SerializedName("prbId")
    @Expose
    private String prbId;
    /**
     * This is a String here but an int in ReplacePartName and ReplacePartNo, so joining on it
     * needs a conversion.
     */
    @SerializedName("catId")
    @Expose
    private String catId;
    @SerializedName("detailprb")
    @Expose
    private String detailprb;

    public String getPrbId() {
        return prbId;
    }

    public void setPrbId(String prbId) {
        this.prbId = prbId;
    }
    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }
    public String getDetailprb() {
        return detailprb;
    }

    public void setDetailprb(String detailprb) {
        this.detailprb = detailprb;
    }

}
