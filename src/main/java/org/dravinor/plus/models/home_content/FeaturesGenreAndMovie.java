/*
 * Holds one featured genre together with its videos, read by Gson from a JSON object that nests a
 * videos array. The genre fields describe the group, and the list of Video supplies its entries.
 */
package org.dravinor.plus.models.home_content;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturesGenreAndMovie {
    @SerializedName("genre_id")
    @Expose
    private String genreId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    /**
     * Null if the videos key is absent, so callers must check before iterating.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getimage_url() {
        return image_url;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
