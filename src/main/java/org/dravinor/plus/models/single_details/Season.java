/*
 * Holds one season, its name and the episodes in it, read by Gson; episodes is null when the JSON
 * omits that key.
 */
package org.dravinor.plus.models.single_details;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Season {
    @SerializedName("seasons_name")
    @Expose
    private String seasonsName;
    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes;

    public String getSeasonsName() {
        return seasonsName;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
