package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplacePartNo {
    /**
     * The field named subcattile binds to JSON key partno, so getSubcattile returns the part
     * number. The accessor names match ReplacePartName.
     */
    @SerializedName("partno")
    @Expose
    private String subcattile;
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
