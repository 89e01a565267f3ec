/*
 * Holds search results read by Gson: titles under "movie" as CommonModel items and channels under
 * "tv_channels" as Channel items; a missing key leaves its list null.
 */
package org.dravinor.plus.network.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchModel {
    @SerializedName("movie")
    @Expose
    private List<CommonModel> movie;
    @SerializedName("tv_channels")
    @Expose
    private List<Channel> tvChannels;

    public List<CommonModel> getMovie() {
        return movie;
    }

    public List<Channel> getTvChannels() {
        return tvChannels;
    }
}
