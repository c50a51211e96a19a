/*
 * Gson model for one group of claims in the history reply. It carries a claim number, claim and
 * dealer ids, a category title and sno, plus the Claim list read from the key claimlist. Instances
 * come from ClaimHistoryResponse's data list.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimData {

    @SerializedName("claimno")
    @Expose
    private String claimno;
   /**
    * claimid, dealerid, catTitle and sno share keys with Claim, yet hold this group's own values.
    */
   @SerializedName("claimid")
   @Expose
   private String claimid;
   @SerializedName("dealerid")
   @Expose
   private String dealerid;

   @SerializedName("catTitle")
   @Expose
   private String catTitle;

   @SerializedName("sno")
   @Expose
   private String sno;

   /**
    * It is filled from claimlist, not claims. It stays null when the key is missing, while an
    * empty JSON array gives an empty list.
    */
   @SerializedName("claimlist")
    @Expose
    private List<Claim> claims = null;

    public String getClaimid() {
        return claimid;
    }

    public void setClaimid(String claimid) {
        this.claimid = claimid;
    }

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public List<Claim> getClaims() {
        return claims;
    }

    public void setClaims(List<Claim> claims) {
        this.claims = claims;
    }

    public String getClaimno() {
        return claimno;
    }

    public void setClaimno(String claimno) {
        this.claimno = claimno;
    }
}
