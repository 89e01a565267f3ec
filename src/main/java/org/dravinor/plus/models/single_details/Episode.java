/*
 * Holds one episode within a season, read by Gson: id, name, file URL and type, image, added date,
 * purchase flag, price and subtitles. All scalars stay Strings, and the subtitle list reuses
 * SubtitleModel from the models package.
 */
package org.dravinor.plus.models.single_details;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.dravinor.plus.models.SubtitleModel;

public class Episode {
    @SerializedName("episodes_id")
    @Expose
    private String episodesId;
    @SerializedName("episodes_name")
    @Expose
    private String episodesName;
    @SerializedName("file_url")
    @Expose
    private String fileUrl;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("add_date")
    @Expose
    private String add_date;
    @SerializedName("user_bought")
    @Expose
    private String user_bought;
    /**
     * price and user_bought are text as sent, so any arithmetic or flag test needs parsing by the
     * caller.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Read from the key subtitle, not subtitle_list as in EpiModel; null when the key is absent.
     */
    @SerializedName("subtitle")
    @Expose
    private List<SubtitleModel> subtitle;

    public String getEpisodesId() {
        return episodesId;
    }

    public String getEpisodesName() {
        return episodesName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getadd_date() {
        return add_date;
    }

    public String getuser_bought() {
        return user_bought;
    }

    public String getprice() {
        return price;
    }

    public List<SubtitleModel> getSubtitle() {
        return subtitle;
    }
}
