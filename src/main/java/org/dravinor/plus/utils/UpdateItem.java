/*
 * Mutable holder that pairs a date with a videos id; both fields start null and are set through
 * the setters.
 */
package org.dravinor.plus.utils;

import java.util.Date;

/**
 * The last update time of one followed title.
 */
public class UpdateItem {
    private Date date;
    private String videosId;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getVideosId() {
        return videosId;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }
}
