/*
 * Links a part number to the subcategory and category it sits under. It uses the same int id
 * fields and JSON keys as ReplacePartName, so entries of the two share subcatid and catId values,
 * and a missing id decodes to 0.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplacePartNo {
    @SerializedName("partno")
    @Expose
    private String partno;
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

    public String getPartno() {
        return partno;
    }

    public void setPartno(String partno) {
        this.partno = partno;
    }
}
