/*
 * Pairs a category id with a part number, both decoded by Gson as Strings from the keys catId and
 * partno; a missing key leaves its field null.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Part {
    @SerializedName("catId")
    @Expose
    private String catId;
    @SerializedName("partno")
    @Expose
    private String partno;

    public String getCatId() {
        return catId;
    }
    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getPartno() {
        return partno;
    }

    public void setPartno(String partno) {
        this.partno = partno;
    }

}
