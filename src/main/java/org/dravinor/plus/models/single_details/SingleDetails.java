/*
 * Holds the full detail payload for one title, read by Gson in one pass: descriptive text, prices
 * and flags, player watermark, ad and preview fields, age group, and lists of genres, countries,
 * directors, cast, videos, seasons and related titles, plus a slider. Each nested array is parsed
 * into its own model type, and any absent key leaves its field null, or false for the one boolean.
 * Every field has a getter and none has a setter, so an instance keeps the values the server sent.
 */
package org.dravinor.plus.models.single_details;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.dravinor.plus.models.home_content.Slider;

public class SingleDetails {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("release")
    @Expose
    private String release;
    @SerializedName("runtime")
    @Expose
    private String runtime;
    /**
     * The rating stays a String; parse it before comparing, since as text "10" orders before
     * "8.5".
     */
    @SerializedName("imdbrating")
    @Expose
    private String imdbrating;
    @SerializedName("is_paid")
    @Expose
    private String isPaid;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("poster_url")
    @Expose
    private String posterUrl;
    @SerializedName("trailer_url")
    @Expose
    private String trailerUrl;
    /**
     * enable_download is a String flag, so callers test its text; Gson turns a JSON true into
     * "true" and 1 into "1".
     */
    @SerializedName("enable_download")
    @Expose
    private String enableDownload;
    @SerializedName("publication")
    @Expose
    private String publication;
    @SerializedName("total_view")
    @Expose
    private String total_view;
    /**
     * comments_num and total_view are counts kept as text; comparing them needs a parse, since as
     * Strings "100" orders before "99".
     */
    @SerializedName("comments_num")
    @Expose
    private String comments_num;
    @SerializedName("update_text")
    @Expose
    private String update_text;
    /**
     * tmn_price stays the server's text; no currency or number handling happens here.
     */
    @SerializedName("tmn_price")
    @Expose
    private String tmn_price;
    @SerializedName("user_bought")
    @Expose
    private String user_bought;
    @SerializedName("player_watermark")
    @Expose
    private String player_watermark;
    @SerializedName("player_watermark_link")
    @Expose
    private String player_watermark_link;
    /**
     * The ads_ and preview_video_ fields are independent Strings; nothing here ties an ad id to
     * its texts or checks that a preview link is present.
     */
    @SerializedName("ads_id")
    @Expose
    private String ads_id;
    @SerializedName("ads_detail_text")
    @Expose
    private String ads_detail_text;
    @SerializedName("ads_button_text")
    @Expose
    private String ads_button_text;
    @SerializedName("preview_video_text")
    @Expose
    private String preview_video_text;
    @SerializedName("preview_video_link")
    @Expose
    private String preview_video_link;
    @SerializedName("age_group_id")
    @Expose
    private String age_group_id;
    @SerializedName("age_group_name")
    @Expose
    private String age_group_name;
    @SerializedName("age_group_desc")
    @Expose
    private String age_group_desc;
    /**
     * The only primitive field: a missing or null is_collection leaves false, since Gson keeps a
     * primitive's default when no value is read.
     */
    @SerializedName("is_collection")
    @Expose
    private boolean is_collection;
    /**
     * Genre, Country, Director, Cast, Season and RelatedMovie resolve to this package's models,
     * since no import names them.
     */
    @SerializedName("genre")
    @Expose
    private List<Genre> genre;
    @SerializedName("country")
    @Expose
    private List<Country> country;
    @SerializedName("director")
    @Expose
    private List<Director> director;
    @SerializedName("cast")
    @Expose
    private List<Cast> cast;
    @SerializedName("videos")
    @Expose
    private List<Video> videos;
    /**
     * Each Season holds its own Episode list, so a series' episodes are reached through the season
     * first, then its episodes.
     */
    @SerializedName("season")
    @Expose
    private List<Season> season;
    @SerializedName("related_movie")
    @Expose
    private List<RelatedMovie> relatedMovie;
    /**
     * Shares RelatedMovie with related_movie, so both arrays must use the same keys for their
     * fields to be filled.
     */
    @SerializedName("related_tvseries")
    @Expose
    private List<RelatedMovie> relatedTvseries;
    /**
     * Uses the home_content Slider imported above, so a slider here has the same slider_type and
     * slide_array_list shape as on the home screen.
     */
    @SerializedName("slider")
    @Expose
    private Slider slider;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getEnableDownload() {
        return enableDownload;
    }

    public String getpublication() {
        return publication;
    }

    public String gettotal_view() {
        return total_view;
    }

    public String getcomments_num() {
        return comments_num;
    }

    public String getupdate_text() {
        return update_text;
    }

    public String gettmn_price() {
        return tmn_price;
    }

    public String getuser_bought() {
        return user_bought;
    }

    public String getplayer_watermark() {
        return player_watermark;
    }

    public String getplayer_watermark_link() {
        return player_watermark_link;
    }

    public String getads_id() {
        return ads_id;
    }

    public String getads_detail_text() {
        return ads_detail_text;
    }

    public String getads_button_text() {
        return ads_button_text;
    }

    public String getpreview_video_text() {
        return preview_video_text;
    }

    public String getpreview_video_link() {
        return preview_video_link;
    }

    public String getage_group_id() {
        return age_group_id;
    }

    public String getage_group_name() {
        return age_group_name;
    }

    public String getage_group_desc() {
        return age_group_desc;
    }

    public boolean getis_collection() {
        return is_collection;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<Director> getDirector() {
        return director;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Season> getSeason() {
        return season;
    }

    public List<RelatedMovie> getRelatedMovie() {
        return relatedMovie;
    }

    public List<RelatedMovie> getRelatedTvseries() {
        return relatedTvseries;
    }

    public Slider getSlider() {
        return slider;
    }
}
