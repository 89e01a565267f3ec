/*
 * Holds one subtitle's url and language, read by Gson from JSON. It is Serializable so it can sit
 * inside EpiModel's subtitle list when that model is serialized.
 */
package org.dravinor.plus.models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubtitleModel implements Serializable {
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("language")
    @Expose
    private String language;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
