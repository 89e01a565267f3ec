/*
 * Holds one blog post read by Gson: title, content, meta description and thumbnail URL, all raw
 * Strings. Nothing here strips markup from content, so it reaches callers exactly as sent, and a
 * missing key gives null.
 */
package org.dravinor.plus.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Blog {
    @SerializedName("post_title")
    @Expose
    private String post_title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("meta_description")
    @Expose
    private String meta_description;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnail_url;

    public String getpost_title() {
        return post_title;
    }

    public String getcontent() {
        return content;
    }

    public String getmeta_description() {
        return meta_description;
    }

    public String getthumbnail_url() {
        return thumbnail_url;
    }
}
