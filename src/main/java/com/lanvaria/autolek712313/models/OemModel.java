package com.lanvaria.autolek712313.models;

/**
 * Plain holder for an OEM in the search lists, filled by hand from JSON or the local DB.
 */
public class OemModel {
    private String oemid, oemName;

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getOemName() {
        return oemName;
    }

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }
}
