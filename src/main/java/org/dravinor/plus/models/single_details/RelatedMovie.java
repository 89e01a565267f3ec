/*
 * Holds one related title entry read by Gson, with id, title, release, paid flag, thumbnail,
 * rating, Persian flag and last added episode. SingleDetails uses this type for both its
 * related_movie and related_tvseries arrays, so the two lists share these fields. Every value
 * stays a String exposed through a getter.
 */
package org.dravinor.plus.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedMovie {
    @SerializedName("videos_id")
    @Expose
    private String videosId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("release")
    @Expose
    private String release;
    /**
     * The paid flag is text; Gson stores a JSON 1 as "1".
     */
    @SerializedName("is_paid")
    @Expose
    private String isPaid;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("imdbrating")
    @Expose
    private String imdbrating;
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

    public String getRelease() {
        return release;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getlast_ep_added() {
        return last_ep_added;
    }
}
