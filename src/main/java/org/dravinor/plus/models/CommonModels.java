/*
 * Shared Gson model for items from the API, reused from list cards to server rows. Most fields are
 * optional strings, the nested lists hold subtitles and episodes, and pages is an int. Screens
 * also build instances by hand with only an id and a title, as the genre and live-TV lists do. The
 * class is Serializable, so whole items can travel in Intent extras or Bundles.
 */
package org.dravinor.plus.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Java serialization writes every non-transient field. The element classes of listSub and listEpi
 * must therefore be Serializable too, or writing an item whose lists hold elements throws
 * NotSerializableException.
 */
public class CommonModels implements Serializable {
    /**
     * Each field's SerializedName is the JSON key Gson reads, and the Java name can differ: imdb
     * comes from imdb_rating and stremURL from strem_url.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    @SerializedName("release_date")
    @Expose
    private String releaseDate;
    @SerializedName("file_size")
    @Expose
    private String fileSize;
    @SerializedName("poster_url")
    @Expose
    private String posterUrl;
    @SerializedName("brief")
    @Expose
    private String brief;
    /**
     * isPaid is a String like every flag here; this class does no conversion.
     */
    @SerializedName("is_paid")
    @Expose
    private String isPaid;
    @SerializedName("imdb_rating")
    @Expose
    private String imdb;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("quality")
    @Expose
    private String quality;
    @SerializedName("runtime")
    @Expose
    private String runtime;
    @SerializedName("total_view")
    @Expose
    private String total_view;
    /**
     * Kept as a string, not a boolean, so any value the API sends is kept as it is.
     */
    @SerializedName("isPersian")
    @Expose
    private String isPersian;
    @SerializedName("last_ep_added")
    @Expose
    private String last_ep_added;
    @SerializedName("update_text")
    @Expose
    private String update_text;
    @SerializedName("date_time")
    @Expose
    private String date_time;
    /**
     * The stream link that a server row passes on tap; ServerAdapter reads it through getStremURL.
     */
    @SerializedName("strem_url")
    @Expose
    private String stremURL;
    @SerializedName("server_type")
    @Expose
    private String serverType;
    /**
     * Null unless the JSON or setListSub supplies it.
     */
    @SerializedName("list_sub")
    @Expose
    private List<SubtitleModel> listSub;
    /**
     * Episode entries; EpiModel is also the type DetailsActivity hands out as a download entry.
     */
    @SerializedName("list_epi")
    @Expose
    private List<EpiModel> listEpi;
    /**
     * The only primitive field. If it is absent from the JSON it stays 0, while the string fields
     * stay null.
     */
    @SerializedName("pages")
    @Expose
    private int pages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Lower-case accessor names such as getdescription do not follow JavaBean naming, so tools
     * that map by bean properties will not see them. Gson is unaffected because it reads fields.
     */
    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getimdb() {
        return imdb;
    }

    public void setimdb(String imdb) {
        this.imdb = imdb;
    }

    public void setslug(String slug) {
        this.slug = slug;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setruntime(String runtime) {
        this.runtime = runtime;
    }

    public void settotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getisPersian() {
        return isPersian;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }

    public String getlast_ep_added() {
        return last_ep_added;
    }

    public void setlast_ep_added(String last_ep_added) {
        this.last_ep_added = last_ep_added;
    }

    public void setupdate_text(String update_text) {
        this.update_text = update_text;
    }

    public void setdate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getStremURL() {
        return stremURL;
    }

    public void setStremURL(String stremURL) {
        this.stremURL = stremURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public List<SubtitleModel> getListSub() {
        return listSub;
    }

    public void setListSub(List<SubtitleModel> listSub) {
        this.listSub = listSub;
    }

    public List<EpiModel> getListEpi() {
        return listEpi;
    }

    public void setListEpi(List<EpiModel> listEpi) {
        this.listEpi = listEpi;
    }

    public int getpages() {
        return pages;
    }

    public void setpages(int pages) {
        this.pages = pages;
    }

    public String getupdate_text() {
        return update_text;
    }

    public String getdate_time() {
        return date_time;
    }
}
