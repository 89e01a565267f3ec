/*
 * Gson model of a collection: its id, name, description and image, plus its videos as a nested
 * list of Video objects, all read through getters only.
 */
package org.dravinor.plus.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.dravinor.plus.models.home_content.Video;

public class Collection {
    @SerializedName("collection_id")
    @Expose
    private String collection_id;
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
     * Null, not empty, when the JSON has no videos key, so check it before iterating.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos;

    public String getcollection_id() {
        return collection_id;
    }

    public String getname() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getimage_url() {
        return image_url;
    }

    public List<Video> getvideos() {
        return videos;
    }
}
