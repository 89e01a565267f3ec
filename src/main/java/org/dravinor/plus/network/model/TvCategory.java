/*
 * Holds one live TV category read by Gson: its display name and its id, both as strings and null
 * when absent.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TvCategory {
    @SerializedName("live_tv_category")
    @Expose
    private String liveTvCategory;
    @SerializedName("live_tv_category_id")
    @Expose
    private String liveTvCategoryId;

    public String getLiveTvCategory() {
        return liveTvCategory;
    }

    public String getLiveTvCategoryId() {
        return liveTvCategoryId;
    }
}
