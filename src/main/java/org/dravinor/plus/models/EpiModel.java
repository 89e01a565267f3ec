/*
 * Holds one episode record as read from JSON by Gson: each private field is filled from the key
 * named in its @SerializedName, and the getters and setters read or replace those values
 * afterwards. Every scalar value, numbers and flags included, is kept as a String, and the
 * subtitles arrive as a list of SubtitleModel. The class is Serializable so a whole instance can
 * go through Java serialization, which succeeds only when the subtitle list it holds is itself
 * serializable.
 */
package org.dravinor.plus.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpiModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("epi")
    @Expose
    private String epi;
    @SerializedName("seson")
    @Expose
    private String seson;
    @SerializedName("stream_url")
    @Expose
    private String streamURL;
    @SerializedName("server_type")
    @Expose
    private String serverType;
    /**
     * Null, not an empty list, when the JSON has no subtitle_list key, since Gson leaves an absent
     * field at its default.
     */
    @SerializedName("subtitle_list")
    @Expose
    private List<SubtitleModel> subtitleList;
    @SerializedName("serial")
    @Expose
    private String serial;
    @SerializedName("tbligh")
    @Expose
    private String tbligh;
    @SerializedName("ghofl")
    @Expose
    private String ghofl;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("tumbnail")
    @Expose
    private String tumbnail;
    @SerializedName("add_date")
    @Expose
    private String add_date;
    @SerializedName("user_bought")
    @Expose
    private String user_bought;
    @SerializedName("user_bought_series")
    @Expose
    private String user_bought_series;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("down")
    @Expose
    private String down;
    @SerializedName("path")
    @Expose
    private String path;

    /**
     * Gson does not call getid or setid; it writes the id field directly by reflection, so these
     * accessors only serve code that reads or replaces the value later.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getEpi() {
        return epi;
    }

    public void setEpi(String epi) {
        this.epi = epi;
    }

    public String getSeson() {
        return seson;
    }

    public void setSeson(String seson) {
        this.seson = seson;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public List<SubtitleModel> getSubtitleList() {
        return subtitleList;
    }

    public void setSubtitleList(List<SubtitleModel> subtitleList) {
        this.subtitleList = subtitleList;
    }

    /** The title with the file's label, e.g. "سفر به ستاره کیفیت 720": a download's name. */
    public String getTitleAndLabel() {
        // Joins serial and epi with one space; Java string concatenation turns a null field into
        // the text null, so serial null with epi "5" gives "null 5".
        return serial + " " + epi;
    }

    public void setserial(String serial) {
        this.serial = serial;
    }

    public void settbligh(String tbligh) {
        this.tbligh = tbligh;
    }

    public String getghofl() {
        return ghofl;
    }

    public void setghofl(String ghofl) {
        this.ghofl = ghofl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void settumbnail(String tumbnail) {
        this.tumbnail = tumbnail;
    }

    public void setadd_date(String add_date) {
        this.add_date = add_date;
    }

    public void setuser_bought(String user_bought) {
        this.user_bought = user_bought;
    }

    public void setuser_bought_series(String user_bought_series) {
        this.user_bought_series = user_bought_series;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public void setdown(String down) {
        this.down = down;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getpath() {
        return path;
    }
}
