/*
 * Gson model for a video item, with fourteen String fields mapped from their JSON keys and
 * Serializable so instances can go through Java serialization. Every field has a getter and
 * setter; the last three pairs use lowercase names that follow their fields. toString prints ten
 * of the fourteen fields.
 */
package org.dravinor.plus.network.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and copies serialized before the change no longer deserialize.
 */
public class CommonModel implements Serializable {
    @SerializedName("videos_id")
    @Expose
    private String videosId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("release")
    @Expose
    private String release;
    @SerializedName("runtime")
    @Expose
    private String runtime;
    /**
     * isTvseries and isPaid are flags kept as the Strings the server sends; no conversion to
     * boolean happens here.
     */
    @SerializedName("is_tvseries")
    @Expose
    private String isTvseries;
    @SerializedName("is_paid")
    @Expose
    private String isPaid;
    @SerializedName("video_quality")
    @Expose
    private String videoQuality;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("poster_url")
    @Expose
    private String posterUrl;
    /**
     * The Java field imdb is read from the JSON key "imdb_rating"; the annotation, not the field
     * name, drives Gson, so renaming the field keeps the mapping.
     */
    @SerializedName("imdb_rating")
    @Expose
    private String imdb;
    /**
     * The key "isPersian" is camelCase, unlike the snake_case keys around it, and must match the
     * JSON exactly.
     */
    @SerializedName("isPersian")
    @Expose
    private String isPersian;
    /**
     * last_ep_added uses the JSON key itself as its field name.
     */
    @SerializedName("last_ep_added")
    @Expose
    private String last_ep_added;
    /**
     * The explicit no-arg constructor lets Gson and callers create an empty instance and fill it
     * through setters.
     */
    public CommonModel() {
    }

    public String getVideosId() {
        return videosId;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public void setIsTvseries(String isTvseries) {
        this.isTvseries = isTvseries;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }
    /**
     * From here on the accessors use lowercase names built from the field names, for example
     * getimdb rather than getImdb.
     */
    public String getimdb() {
        return imdb;
    }

    public void setimdb(String imdb) {
        this.imdb = imdb;
    }
    public String getisPersian() {
        return isPersian;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }
    public String getlast_ep_added() {
        return last_ep_added;
    }

    public void setlast_ep_added(String last_ep_added) {
        this.last_ep_added = last_ep_added;
    }
    @Override
    public String toString() {
        // Each value is quoted, so null prints as 'null'; isPaid, imdb, isPersian and
        // last_ep_added are not included in the output.
        return "CommonModel{" +
                "videosId='" + videosId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", slug='" + slug + '\'' +
                ", release='" + release + '\'' +
                ", runtime='" + runtime + '\'' +
                ", isTvseries='" + isTvseries + '\'' +
                ", videoQuality='" + videoQuality + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                '}';
    }
}
