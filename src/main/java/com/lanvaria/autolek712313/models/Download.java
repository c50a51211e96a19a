/*
 * Holds a download entry's title, image and pdf as three strings with plain accessors; unlike the
 * other models it carries no Gson annotations.
 */
package com.lanvaria.autolek712313.models;

public class Download {
    private String dtitle, dimage, dpdf;

    public String getDimage() {
        return dimage;
    }

    public void setDimage(String dimage) {
        this.dimage = dimage;
    }

    public String getDpdf() {
        return dpdf;
    }

    public void setDpdf(String dpdf) {
        this.dpdf = dpdf;
    }

    public String getDtitle() {
        return dtitle;
    }

    public void setDtitle(String dtitle) {
        this.dtitle = dtitle;
    }
}
