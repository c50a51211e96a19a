/*
 * Gson fills a dealer's profile from one entry of the profile reply's "data" array. There are no
 * setters, so only Gson's reflection writes the fields. A key missing from the reply leaves its
 * field null, and each getter then returns null.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A dealer's profile. profileimagedata is the URL of the profile image.
 */
public class Profile {

    /**
     * Gson matches these keys by exact case, so "Name", "BusinessPhone" and "Address1" must keep
     * their capitals while the other keys stay lower case.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("BusinessPhone")
    @Expose
    private String businessPhone;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("Address1")
    @Expose
    private String address1;
    /**
     * Country, state and city each come twice, as an id and as a display name, both kept as
     * strings.
     */
    @SerializedName("countryid")
    @Expose
    private String countryid;
    @SerializedName("stateid")
    @Expose
    private String stateid;
    @SerializedName("cityid")
    @Expose
    private String cityid;
    @SerializedName("countryname")
    @Expose
    private String countryname;
    @SerializedName("statename")
    @Expose
    private String statename;
    @SerializedName("cityname")
    @Expose
    private String cityname;
    @SerializedName("profileimagedata")
    @Expose
    private String profileimagedata;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCountryid() {
        return countryid;
    }

    public String getStateid() {
        return stateid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getStatename() {
        return statename;
    }

    public String getCityname() {
        return cityname;
    }

    public String getProfileimagedata() {
        return profileimagedata;
    }
}
