/*
 * Holds the reply to a rating request as read by Gson: a status, a message and the user rate, like
 * and dislike counts.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Counts arrive as strings, so a caller needing a number must parse them, e.g. "12" to 12;
     * absent counts stay null.
     */
    @SerializedName("user_rates_count")
    @Expose
    private String user_rates_count;
    @SerializedName("user_likes_count")
    @Expose
    private String user_likes_count;
    @SerializedName("user_dislikes_count")
    @Expose
    private String user_dislikes_count;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getuser_rates_count() {
        return user_rates_count;
    }

    public String getuser_likes_count() {
        return user_likes_count;
    }

    public String getuser_dislikes_count() {
        return user_dislikes_count;
    }
}
