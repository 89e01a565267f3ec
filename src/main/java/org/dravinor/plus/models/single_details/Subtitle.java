/*
 * Holds one subtitle track read by Gson from JSON, its "url" and "language"; a missing key leaves
 * that field null.
 */
package org.dravinor.plus.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subtitle {
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("language")
    @Expose
    private String language;

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }
}
