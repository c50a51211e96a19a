/*
 * Gson model for one warranty claim, the element type of ClaimData's claimlist. Every field is a
 * String bound by @SerializedName to one JSON key, dates, mileage, counts, charges and images
 * included, so no parsing happens on read. A key missing from the reply leaves its field null, and
 * its getter returns null. @Expose is on every field, so a Gson set to skip unannotated fields
 * still reads and writes all of them.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Claim {

    /**
     * The capital S matches the JSON key Serialno. The accessors use Java casing, and the setter
     * needs no this. because its parameter, serialno, differs in case from the field.
     */
    @SerializedName("Serialno")
    @Expose
    private String Serialno;
    @SerializedName("claimformno")
    @Expose
    private String claimformno;
    @SerializedName("dealerregno")
    @Expose
    private String dealerregno;
    /**
     * This is separate from status further down: each is read from its own key, so both may be
     * present with different values.
     */
    @SerializedName("claimstatus")
    @Expose
    private String claimstatus;
    @SerializedName("claimid")
    @Expose
    private String claimid;
    @SerializedName("dealerid")
    @Expose
    private String dealerid;
    /**
     * ClaimData uses the same key name, but Gson fills each object from its own JSON; a title on
     * the parent group is not copied into its claims.
     */
    @SerializedName("catTitle")
    @Expose
    private String catTitle;
    /**
     * sno and Serialno are different keys; Gson matches names exactly and with case, so neither
     * one fills the other.
     */
    @SerializedName("sno")
    @Expose
    private String sno;
    /**
     * Dates stay as the server's text. Gson does no date parsing into a String field, so any
     * format is kept unchanged and must be parsed by the caller.
     */
    @SerializedName("claimdate")
    @Expose
    private String claimdate;
    @SerializedName("oecustomer")
    @Expose
    private String oecustomer;
    @SerializedName("service_dealer")
    @Expose
    private String service_dealer;
    /**
     * Underscored field names copy their JSON keys one for one, and the accessors keep the
     * underscore, as in getAutolek_assy_partno.
     */
    @SerializedName("autolek_assy_partno")
    @Expose
    private String autolek_assy_partno;
    @SerializedName("chassisno")
    @Expose
    private String chassisno;
    @SerializedName("dateofsale")
    @Expose
    private String dateofsale;
    @SerializedName("dateoffailure")
    @Expose
    private String dateoffailure;
    @SerializedName("mfg_month")
    @Expose
    private String mfg_month;
    /**
     * A JSON number here, such as 1200, is read as the text "1200"; no unit or range is enforced.
     */
    @SerializedName("mileage_hour")
    @Expose
    private String mileage_hour;
    /**
     * This is also text: a count of 2 arrives as "2" and must be parsed before it is summed or
     * compared.
     */
    @SerializedName("npart_unitclaimed")
    @Expose
    private String npart_unitclaimed;
    /**
     * It is read from labour_charge, while Category uses labourcharge; each model's key must match
     * the reply it is read from.
     */
    @SerializedName("labour_charge")
    @Expose
    private String labour_charge;
    @SerializedName("category_problem")
    @Expose
    private String category_problem;
    @SerializedName("comp_message")
    @Expose
    private String comp_message;
    @SerializedName("repair_chargeable")
    @Expose
    private String repair_chargeable;
    /**
     * Two claim image slots and five product image slots are separate fixed fields rather than a
     * list. Keys beyond these slots are ignored, and a missing slot is null.
     */
    @SerializedName("claimimage1")
    @Expose
    private String claimimage1;
    @SerializedName("claimimage2")
    @Expose
    private String claimimage2;
    @SerializedName("productimage1")
    @Expose
    private String productimage1;
    @SerializedName("productimage2")
    @Expose
    private String productimage2;
    @SerializedName("productimage3")
    @Expose
    private String productimage3;
    @SerializedName("productimage4")
    @Expose
    private String productimage4;
    @SerializedName("productimage5")
    @Expose
    private String productimage5;
    @SerializedName("feddback")
    @Expose
    private String feddback;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is distinct from catTitle and category_problem; each is filled from its own key only.
     */
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * getSerialno and the other getters return the stored reference as is, with no defaulting, so
     * a null field gives null.
     */
    public String getSerialno() {
        return Serialno;
    }

    public void setSerialno(String serialno) {
        Serialno = serialno;
    }

    public String getClaimformno() {
        return claimformno;
    }

    public void setClaimformno(String claimformno) {
        this.claimformno = claimformno;
    }

    public String getDealerregno() {
        return dealerregno;
    }

    public void setDealerregno(String dealerregno) {
        this.dealerregno = dealerregno;
    }

    public String getClaimstatus() {
        return claimstatus;
    }

    public void setClaimstatus(String claimstatus) {
        this.claimstatus = claimstatus;
    }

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

    public String getClaimdate() {
        return claimdate;
    }

    public void setClaimdate(String claimdate) {
        this.claimdate = claimdate;
    }

    public String getOecustomer() {
        return oecustomer;
    }

    public void setOecustomer(String oecustomer) {
        this.oecustomer = oecustomer;
    }

    public String getService_dealer() {
        return service_dealer;
    }

    public void setService_dealer(String service_dealer) {
        this.service_dealer = service_dealer;
    }

    public String getAutolek_assy_partno() {
        return autolek_assy_partno;
    }

    public void setAutolek_assy_partno(String autolek_assy_partno) {
        this.autolek_assy_partno = autolek_assy_partno;
    }

    public String getChassisno() {
        return chassisno;
    }

    public void setChassisno(String chassisno) {
        this.chassisno = chassisno;
    }

    public String getDateofsale() {
        return dateofsale;
    }

    public void setDateofsale(String dateofsale) {
        this.dateofsale = dateofsale;
    }

    public String getDateoffailure() {
        return dateoffailure;
    }

    public void setDateoffailure(String dateoffailure) {
        this.dateoffailure = dateoffailure;
    }

    public String getMfg_month() {
        return mfg_month;
    }

    public void setMfg_month(String mfg_month) {
        this.mfg_month = mfg_month;
    }

    public String getMileage_hour() {
        return mileage_hour;
    }

    public void setMileage_hour(String mileage_hour) {
        this.mileage_hour = mileage_hour;
    }

    public String getNpart_unitclaimed() {
        return npart_unitclaimed;
    }

    public void setNpart_unitclaimed(String npart_unitclaimed) {
        this.npart_unitclaimed = npart_unitclaimed;
    }

    public String getLabour_charge() {
        return labour_charge;
    }

    public void setLabour_charge(String labour_charge) {
        this.labour_charge = labour_charge;
    }

    public String getCategory_problem() {
        return category_problem;
    }

    public void setCategory_problem(String category_problem) {
        this.category_problem = category_problem;
    }

    public String getComp_message() {
        return comp_message;
    }

    public void setComp_message(String comp_message) {
        this.comp_message = comp_message;
    }

    public String getRepair_chargeable() {
        return repair_chargeable;
    }

    public void setRepair_chargeable(String repair_chargeable) {
        this.repair_chargeable = repair_chargeable;
    }

    public String getClaimimage1() {
        return claimimage1;
    }

    public void setClaimimage1(String claimimage1) {
        this.claimimage1 = claimimage1;
    }

    public String getClaimimage2() {
        return claimimage2;
    }

    public void setClaimimage2(String claimimage2) {
        this.claimimage2 = claimimage2;
    }

    public String getProductimage1() {
        return productimage1;
    }

    public void setProductimage1(String productimage1) {
        this.productimage1 = productimage1;
    }

    public String getProductimage2() {
        return productimage2;
    }

    public void setProductimage2(String productimage2) {
        this.productimage2 = productimage2;
    }

    public String getProductimage3() {
        return productimage3;
    }

    public void setProductimage3(String productimage3) {
        this.productimage3 = productimage3;
    }

    public String getProductimage4() {
        return productimage4;
    }

    public void setProductimage4(String productimage4) {
        this.productimage4 = productimage4;
    }

    public String getProductimage5() {
        return productimage5;
    }

    public void setProductimage5(String productimage5) {
        this.productimage5 = productimage5;
    }

    public String getFeddback() {
        return feddback;
    }

    public void setFeddback(String feddback) {
        this.feddback = feddback;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
