package com.lanvaria.autolek712313.models;

/**
 * Plain holder for a country in the enquiry form, filled by hand from JSON or the local DB.
 */
public class CountryModel {
    private String countryid, coutryname;

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getCoutryname() {
        return coutryname;
    }

    public void setCoutryname(String coutryname) {
        this.coutryname = coutryname;
    }
}
