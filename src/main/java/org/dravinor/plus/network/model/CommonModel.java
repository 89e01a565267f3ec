package org.dravinor.plus.network.model;

import java.io.Serializable;

import y9.a_2;
import y9.c_2;

/**
 * One video summary. It is Serializable, so any field added must be serializable too. Every field
 * is a String, including flags such as is_tvseries and is_paid, so checks must compare against the
 * exact String the server sends.
 */
public class CommonModel implements Serializable {
    @c_2("videos_id")
    @a_2
    private String videosId;
    @c_2("title")
    @a_2
    private String title;
    @c_2("description")
    @a_2
    private String description;
    @c_2("slug")
    @a_2
    private String slug;
    @c_2("release")
    @a_2
    private String release;
    @c_2("runtime")
    @a_2
    private String runtime;
    @c_2("is_tvseries")
    @a_2
    private String isTvseries;
    @c_2("is_paid")
    @a_2
    private String isPaid;
    @c_2("video_quality")
    @a_2
    private String videoQuality;
    @c_2("thumbnail_url")
    @a_2
    private String thumbnailUrl;
    @c_2("poster_url")
    @a_2
    private String posterUrl;
    /**
     * The field imdb holds the "imdb_rating" key. Its accessors are spelled getimdb and setimdb.
     */
    @c_2("imdb_rating")
    @a_2
    private String imdb;
    /**
     * This key is camel case ("isPersian"), unlike the snake_case keys around it.
     */
    @c_2("isPersian")
    @a_2
    private String isPersian;
    @c_2("last_ep_added")
    @a_2
    private String last_ep_added;
    public CommonModel() {
    }

    public String getVideosId() {
        return videosId;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public void setIsTvseries(String isTvseries) {
        this.isTvseries = isTvseries;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getIsPaid() {
        return isPaid;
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
    /**
     * Only the first ten fields are listed. is_paid, imdb, isPersian and last_ep_added never
     * appear in this output.
     */
    @Override
    public String toString() {
        return "CommonModel{" +
                "videosId='" + videosId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", slug='" + slug + '\'' +
                ", release='" + release + '\'' +
                ", runtime='" + runtime + '\'' +
                ", isTvseries='" + isTvseries + '\'' +
                ", videoQuality='" + videoQuality + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                '}';
    }
}
