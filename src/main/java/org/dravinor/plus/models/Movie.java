/*
 * Holds one movie or series list entry read by Gson from JSON, exposed through getters with no
 * setters.
 */
package org.dravinor.plus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie {
    @SerializedName("videos_id")
    @Expose
    private String videosId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("video_quality")
    @Expose
    private String videoQuality;
    @SerializedName("imdbrating")
    @Expose
    private String imdbrating;
    @SerializedName("release")
    @Expose
    private String release;
    /**
     * The series flag is kept as a String, so callers compare text rather than test a boolean;
     * Gson also fills a String from a JSON number or boolean, so 1 arrives as "1" and true as
     * "true".
     */
    @SerializedName("is_tvseries")
    @Expose
    private String isTvseries;
    @SerializedName("isPersian")
    @Expose
    private String isPersian;
    /**
     * update_text and date_time stay raw text; no date parsing or formatting happens in this
     * class.
     */
    @SerializedName("update_text")
    @Expose
    private String update_text;
    @SerializedName("date_time")
    @Expose
    private String date_time;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getRelease() {
        return release;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getupdate_text() {
        return update_text;
    }

    public String getdate_time() {
        return date_time;
    }
}
