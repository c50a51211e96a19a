package com.lanvaria.autolek712313.models;

/**
 * Plain holder for a category in the search lists, filled by hand from JSON or the local DB.
 */
public class AdvanceSearch {
    private String catid, catname;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
