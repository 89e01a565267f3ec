/*
 * Holds one slide of a Slider, read by Gson: a title, description and image link, plus an action
 * given by type, button text, id and url, and a date. All fields are raw Strings with getters
 * only, and none is checked or parsed here, so date stays as sent and a missing key gives null.
 */
package org.dravinor.plus.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slide {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_link")
    @Expose
    private String imageLink;
    @SerializedName("action_type")
    @Expose
    private String actionType;
    @SerializedName("action_btn_text")
    @Expose
    private String actionBtnText;
    @SerializedName("action_id")
    @Expose
    private String actionId;
    @SerializedName("action_url")
    @Expose
    private String actionUrl;
    @SerializedName("date")
    @Expose
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionBtnText() {
        return actionBtnText;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getdate() {
        return date;
    }
}
