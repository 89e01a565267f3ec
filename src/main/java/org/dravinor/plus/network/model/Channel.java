/*
 * Describes one live TV channel as read by Gson from JSON: its id, name, thumbnail address, stream
 * source and stream address. Unlike the read-only models beside it, every field has a setter, so
 * code can also build or change a channel after parsing.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {
    @SerializedName("live_tv_id")
    @Expose
    private String liveTvId;
    @SerializedName("tv_name")
    @Expose
    private String tvName;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    /**
     * stream_from and stream_url are kept as raw strings; nothing here checks their format or
     * pairs them.
     */
    @SerializedName("stream_from")
    @Expose
    private String streamFrom;
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getStreamFrom() {
        return streamFrom;
    }

    public void setStreamFrom(String streamFrom) {
        this.streamFrom = streamFrom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
