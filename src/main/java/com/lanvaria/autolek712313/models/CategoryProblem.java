package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category in the category-problem reply, with its problems under the "problem" key.
 */
public class CategoryProblem {

    @SerializedName("catTitle")
    @Expose
    private String catTitle;
    @SerializedName("problem")
    @Expose
    private List<Problem> problem = null;

    public String getCatTitle() {
        return catTitle;
    }

    public List<Problem> getProblem() {
        return problem;
    }
}
