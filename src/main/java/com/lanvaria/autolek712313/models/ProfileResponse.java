package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level dealer-profile reply: the status text and the profile list (only its first entry is used).
 */
public class ProfileResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<Profile> data = null;

    public String getMsg() {
        return msg;
    }

    public List<Profile> getData() {
        return data;
    }
}
