/*
 * Holds one video card read by Gson from JSON, carrying id, title, description, slug, release and
 * runtime, series and paid flags, quality, images, rating, view count, a Persian flag and last
 * added episode. Every value, counts and flags included, is kept as a String exposed through a
 * getter, with no setters.
 */
package org.dravinor.plus.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {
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
     * Flags stay Strings; Gson writes a JSON number or boolean into a String as its text, so 1
     * becomes "1" and false becomes "false", and callers compare those texts.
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
    @SerializedName("imdbrating")
    @Expose
    private String imdbrating;
    /**
     * total_view is text, so sorting or summing views needs parsing first; as Strings, "1200"
     * sorts before "900".
     */
    @SerializedName("total_view")
    @Expose
    private String total_view;
    @SerializedName("isPersian")
    @Expose
    private String isPersian;
    @SerializedName("last_ep_added")
    @Expose
    private String last_ep_added;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String gettotal_view() {
        return total_view;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getlast_ep_added() {
        return last_ep_added;
    }
}
