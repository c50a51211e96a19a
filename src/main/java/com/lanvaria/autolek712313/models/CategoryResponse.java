package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CategoryList reply. Its list comes under "CategoryListResult", as the catalogue screens read the same reply.
 */
public class CategoryResponse {

    @SerializedName("CategoryListResult")
    @Expose
    private List<Category> data = null;

    public List<Category> getData() {
        return data;
    }
}
