/*
 * Holds the full specification of one product as a flat set of String fields, each with a getter
 * and setter. The fields cover identity (product and part numbers, category, brand, status, type),
 * fitment text, and electrical or mechanical measures. Nothing is validated or converted, so
 * numbers such as volts, amps or kilowatts arrive and leave as text, and any field never set stays
 * null. Unlike the other models, it has no Gson annotations, so a reflective mapper binds JSON
 * keys to these exact upper-case names, and renaming a field changes the key it reads.
 */
package com.lanvaria.autolek712313.models;

public class RecyleProductDetail {
    /**
     * Under reflective binding the field names double as the JSON keys, so their spelling and
     * case, underscores included, must match the data source exactly.
     */
    private String TYPE;
    private String BRAND;
    private String STATUS;
    /**
     * PID and PROD_ID are separate fields with separate accessors, and neither falls back to the
     * other.
     */
    private String PID;
    private String OEM_NO;
    private String PROD_ID;
    private String ATLPARTNO;
    private String APPLICATION;
    private String PRODCODE1;
    private String OD;
    private String BOREDIA;
    private String CAT_ID;
    private String CAT_TITLE;
    /**
     * LENTGHMM and LENGTH are two distinct fields bound to two distinct keys. Changing either
     * name, or SHOFT_DIA below, would change the key it binds to.
     */
    private String LENTGHMM;
    private String LENGTH;
    private String LEAD;
    private String NHOLES;
    private String POLE;
    private String POSITIONDEGREE;
    private String SHOFT_DIA;
    private String AMPS;
    private String DRIVEOD;
    private String HEIGHTOFSTACK;
    /**
     * KW, VOLT, AMPS and the other measures are text, so the caller must parse a value such as
     * "1.4" and must also handle null or non-numeric content.
     */
    private String KW;
    private String ROTATION;
    private String SPLINE;
    private String TEETH;
    private String VOLT;
    private String CURRENT;
    /**
     * Holds whatever image reference the source supplies; no path or URL is built here.
     */
    private String UPLOAD_IMG;
    private String COIL;
    private String OEMTITLE;

    /**
     * The accessors are plain pass-throughs: getters return the stored reference, null included,
     * and setters accept any value without checks.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPROD_ID() {
        return PROD_ID;
    }

    public void setPROD_ID(String PROD_ID) {
        this.PROD_ID = PROD_ID;
    }

    public String getCAT_ID() {
        return CAT_ID;
    }

    public void setCAT_ID(String CAT_ID) {
        this.CAT_ID = CAT_ID;
    }

    public String getCAT_TITLE() {
        return CAT_TITLE;
    }

    public void setCAT_TITLE(String CAT_TITLE) {
        this.CAT_TITLE = CAT_TITLE;
    }

    public String getOD() {
        return OD;
    }

    public void setOD(String OD) {
        this.OD = OD;
    }

    public String getATLPARTNO() {
        return ATLPARTNO;
    }

    public void setATLPARTNO(String ATLPARTNO) {
        this.ATLPARTNO = ATLPARTNO;
    }

    public String getBOREDIA() {
        return BOREDIA;
    }

    public void setBOREDIA(String BOREDIA) {
        this.BOREDIA = BOREDIA;
    }

    public String getCURRENT() {
        return CURRENT;
    }

    public void setCURRENT(String CURRENT) {
        this.CURRENT = CURRENT;
    }

    public String getLEAD() {
        return LEAD;
    }

    public void setLEAD(String LEAD) {
        this.LEAD = LEAD;
    }

    public String getLENTGHMM() {
        return LENTGHMM;
    }

    public void setLENTGHMM(String LENTGHMM) {
        this.LENTGHMM = LENTGHMM;
    }

    public String getNHOLES() {
        return NHOLES;
    }

    public void setNHOLES(String NHOLES) {
        this.NHOLES = NHOLES;
    }

    public String getPOLE() {
        return POLE;
    }

    public void setPOLE(String POLE) {
        this.POLE = POLE;
    }

    public String getPOSITIONDEGREE() {
        return POSITIONDEGREE;
    }

    public void setPOSITIONDEGREE(String POSITIONDEGREE) {
        this.POSITIONDEGREE = POSITIONDEGREE;
    }

    public String getSHOFT_DIA() {
        return SHOFT_DIA;
    }

    public void setSHOFT_DIA(String SHOFT_DIA) {
        this.SHOFT_DIA = SHOFT_DIA;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getUPLOAD_IMG() {
        return UPLOAD_IMG;
    }

    public void setUPLOAD_IMG(String UPLOAD_IMG) {
        this.UPLOAD_IMG = UPLOAD_IMG;
    }

    public String getOEM_NO() {
        return OEM_NO;
    }

    public void setOEM_NO(String OEM_NO) {
        this.OEM_NO = OEM_NO;
    }
    /**
     * The accessors below cover the fields not paired earlier, so every declared field ends up
     * with exactly one getter and one setter.
     */
    public String getAMPS() {
        return AMPS;
    }

    public void setAMPS(String AMPS) {
        this.AMPS = AMPS;
    }
    public String getAPPLICATION() {
        return APPLICATION;
    }

    public void setAPPLICATION(String APPLICATION) {
        this.APPLICATION = APPLICATION;
    }
    public String getDRIVEOD() {
        return DRIVEOD;
    }

    public void setDRIVEOD(String DRIVEOD) {
        this.DRIVEOD = DRIVEOD;
    }
    public String getHEIGHTOFSTACK() {
        return HEIGHTOFSTACK;
    }

    public void setHEIGHTOFSTACK(String HEIGHTOFSTACK) {
        this.HEIGHTOFSTACK = HEIGHTOFSTACK;
    }
    public String getKW() {
        return KW;
    }

    public void setKW(String KW) {
        this.KW = KW;
    }
    public String getLENGTH() {
        return LENGTH;
    }

    public void setLENGTH(String LENGTH) {
        this.LENGTH = LENGTH;
    }
    public String getROTATION() {
        return ROTATION;
    }

    public void setROTATION(String ROTATION) {
        this.ROTATION = ROTATION;
    }
    public String getSPLINE() {
        return SPLINE;
    }

    public void setSPLINE(String SPLINE) {
        this.SPLINE = SPLINE;
    }
    public String getTEETH() {
        return TEETH;
    }

    public void setTEETH(String TEETH) {
        this.TEETH = TEETH;
    }
    public String getVOLT() {
        return VOLT;
    }

    public void setVOLT(String VOLT) {
        this.VOLT = VOLT;
    }
    public String getBRAND() {
        return BRAND;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }
    public String getCOIL() {
        return COIL;
    }

    public void setCOIL(String COIL) {
        this.COIL = COIL;
    }
    public String getOEMTITLE() {
        return OEMTITLE;
    }

    public void setOEMTITLE(String OEMTITLE) {
        this.OEMTITLE = OEMTITLE;
    }
    /**
     * PRODCODE1 is independent of OEM_NO and ATLPARTNO, so setting one part number never updates
     * another.
     */
    public String getPRODCODE1() {
        return PRODCODE1;
    }

    public void setPRODCODE1(String PRODCODE1) {
        this.PRODCODE1 = PRODCODE1;
    }
}
