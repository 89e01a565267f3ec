/*
 * Gson model for one extra playback source of a TV item. Each field is filled from the JSON key
 * named in its @SerializedName and is read and written through plain getters and setters. @Expose
 * keeps the field when Gson is built to handle only exposed fields.
 */
package org.dravinor.plus.models.single_details_tv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalMediaSource {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("source")
    private String source;

    /**
     * Both of these stay as the raw strings from the JSON with no parsing or checks, so a missing
     * or null key leaves the field null.
     */
    @Expose
    @SerializedName("live_tv_id")
    private String liveTvId;
    @Expose
    @SerializedName("stream_key")
    private String streamKey;

    public String getLabel() {
        return label;
    }

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getSource() {
        return source;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getUrl() {
        return url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
