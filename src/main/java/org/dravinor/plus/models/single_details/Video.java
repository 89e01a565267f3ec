/*
 * Describes one playable file of a title as Gson reads it from JSON: its id, label, file address
 * and type, plus the subtitle tracks that belong to it.
 */
package org.dravinor.plus.models.single_details;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {
    @SerializedName("video_file_id")
    @Expose
    private String videoFileId;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("file_url")
    @Expose
    private String fileUrl;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    /**
     * Filled from the JSON array "subtitle" as Subtitle objects; stays null, not empty, when the
     * key is absent.
     */
    @SerializedName("subtitle")
    @Expose
    private List<Subtitle> subtitle;

    public String getVideoFileId() {
        return videoFileId;
    }

    public String getLabel() {
        return label;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public List<Subtitle> getSubtitle() {
        return subtitle;
    }
}
