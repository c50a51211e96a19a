/*
 * Gson model for one category, mapping the JSON keys catCode, catId, catTitle and labourcharge to
 * string fields with plain accessors.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

@SerializedName("catCode")
@Expose
private String catCode;
@SerializedName("catId")
@Expose
private String catId;
@SerializedName("catTitle")
@Expose
private String catTitle;
/**
 * It is kept as text like every field here; a JSON number is read as its digits, so callers must
 * parse it before doing arithmetic.
 */
@SerializedName("labourcharge")
@Expose
private String labourcharge;

public String getCatCode() {
return catCode;
}

public void setCatCode(String catCode) {
this.catCode = catCode;
}

public String getCatId() {
return catId;
}

public void setCatId(String catId) {
this.catId = catId;
}

public String getCatTitle() {
return catTitle;
}

public void setCatTitle(String catTitle) {
this.catTitle = catTitle;
}

public String getLabourcharge() {
return labourcharge;
}

public void setLabourcharge(String labourcharge) {
this.labourcharge = labourcharge;
}

}
