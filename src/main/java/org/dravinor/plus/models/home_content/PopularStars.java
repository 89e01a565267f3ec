/*
 * Holds one popular star read by Gson, with an id, a name and an image URL exposed through
 * getters.
 */
package org.dravinor.plus.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PopularStars {
    /**
     * Filled only from the exact key start_id; a payload sending star_id, the key Cast reads,
     * leaves this field null.
     */
    @SerializedName("start_id")
    @Expose
    private String startId;
    @SerializedName("star_name")
    @Expose
    private String starName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getStartId() {
        return startId;
    }

    public String getStarName() {
        return starName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
