package org.dravinor.plus.models.single_details_tv;

import y9.a_2;
import y9.c_2;

/**
 * Plain holder for one extra media entry. Every field is a String that stays null until set.
 * Getters return the last value set, with no defaults or checks.
 */
public class AdditionalMediaSource {

    @a_2
    @c_2("url")
    private String url;
    @a_2
    @c_2("label")
    private String label;
    @a_2
    @c_2("source")
    private String source;

    @a_2
    @c_2("live_tv_id")
    private String liveTvId;
    @a_2
    @c_2("stream_key")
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
