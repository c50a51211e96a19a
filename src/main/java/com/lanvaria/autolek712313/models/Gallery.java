/*
 * Holds one gallery record decoded from JSON by Gson. Album fields (id, title, code, description,
 * image, date) and photo fields (id, title, upload, large image) sit side by side in one flat
 * object. Every value is kept as a String with no parsing or checks. Any key absent from the JSON
 * leaves its field null, so callers must handle null before use.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gallery {
    /**
     * Each SerializedName fixes the JSON key, so renaming a field does not break decoding. Expose
     * only takes effect when the Gson instance is built to skip unexposed fields; there, dropping
     * it would leave the field null.
     */
    @SerializedName("Albumid")
    @Expose
    private String Albumid;
    @SerializedName("Albumtitle")
    @Expose
    private String Albumtitle;
    @SerializedName("picasacode")
    @Expose
    private String picasacode;
    @SerializedName("AlbumDesc")
    @Expose
    private String AlbumDesc;
    @SerializedName("UploadAImage")
    @Expose
    private String UploadAImage;
    @SerializedName("photoid")
    @Expose
    private String photoid;
    @SerializedName("phototitle")
    @Expose
    private String phototitle;
    @SerializedName("uploadphoto")
    @Expose
    private String uploadphoto;
    @SerializedName("largeimage")
    @Expose
    private String largeimage;
    /**
     * Kept as raw text with no date format applied, so any parsing or sorting by date is left to
     * the caller.
     */
    @SerializedName("albumdate")
    @Expose
    private String albumdate;

    public String getAlbumid() {
        return Albumid;
    }

    public void setAlbumid(String Albumid) {
        this.Albumid = Albumid;
    }
    public String getAlbumtitle() {
        return Albumtitle;
    }

    public void setAlbumtitle(String Albumtitle) {
        this.Albumtitle = Albumtitle;
    }
    public String getPicasacode() {
        return picasacode;
    }
    public void setPicasacode(String picasacode) {
        this.picasacode = picasacode;
    }
    public String getAlbumDesc() {
        return AlbumDesc;
    }
    public void setAlbumDesc(String AlbumDesc) {
        this.AlbumDesc = AlbumDesc;
    }
    public String getUploadAImage() {
        return UploadAImage;
    }
    public void setUploadAImage(String UploadAImage) {
        this.UploadAImage = UploadAImage;
    }
    public String getPhotoid() {
        return photoid;
    }
    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
    public String getPhototitle() {
        return phototitle;
    }
    public void setPhototitle(String phototitle) {
        this.phototitle = phototitle;
    }
    public String getUploadphoto() {
        return uploadphoto;
    }
    public void setUploadphoto(String uploadphoto) {
        this.uploadphoto = uploadphoto;
    }
    public String getLargeimage() {
        return largeimage;
    }
    public void setLargeimage(String largeimage) {
        this.largeimage = largeimage;
    }
    public String getAlbumdate() {
        return albumdate;
    }
    public void setAlbumdate(String albumdate) {
        this.albumdate = albumdate;
    }

}
