package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level category-problem reply: the list of categories with their problems.
 */
public class CategoryProblemResponse {

    @SerializedName("data")
    @Expose
    private List<CategoryProblem> data = null;

    public List<CategoryProblem> getData() {
        return data;
    }
}
