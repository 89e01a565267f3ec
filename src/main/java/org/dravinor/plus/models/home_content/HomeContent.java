/*
 * Holds the whole home screen payload read by Gson in one pass: four sliders, genre, category and
 * country lists, popular stars, featured channels, featured genres with their videos, and a
 * collection. Each nested object or array is parsed into its own model type, and any key the JSON
 * omits leaves its field null.
 */
package org.dravinor.plus.models.home_content;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.dravinor.plus.models.Collection;
import org.dravinor.plus.network.model.Channel;

public class HomeContent {
    @SerializedName("home_content_id")
    @Expose
    private int homeContentId;
    @SerializedName("slider")
    @Expose
    private Slider slider;
    /**
     * notification, slidersecond and trailer reuse the Slider type, so each must have the
     * slider_type and slide_array_list shape to be filled.
     */
    @SerializedName("notification")
    @Expose
    private Slider notification;
    @SerializedName("slidersecond")
    @Expose
    private Slider slidersecond;
    @SerializedName("trailer")
    @Expose
    private Slider trailer;
    @SerializedName("all_genre")
    @Expose
    private List<AllGenre> allGenre;
    /**
     * Categories parse into AllGenre, so their entries are read by genre_id, name, description and
     * image_url.
     */
    @SerializedName("all_category")
    @Expose
    private List<AllGenre> all_category;
    @SerializedName("all_country")
    @Expose
    private List<AllCountry> allCountry;
    @SerializedName("popular_stars_list")
    @Expose
    private List<PopularStars> popularStarsList;
    @SerializedName("featured_tv_channel")
    @Expose
    private List<Channel> featuredTvChannel;
    @SerializedName("features_genre_and_movie")
    @Expose
    private List<FeaturesGenreAndMovie> featuresGenreAndMovie;
    /**
     * Collection is the org.dravinor.plus.models type from the import, not java.util.Collection.
     */
    @SerializedName("all_collection")
    @Expose
    private Collection all_collection;

    public void setHomeContentId(int homeContentId) {
        this.homeContentId = homeContentId;
    }

    public Slider getSlider() {
        return slider;
    }

    public Slider getnotification() {
        return notification;
    }

    public Slider getslidersecond() {
        return slidersecond;
    }

    public Slider gettrailer() {
        return trailer;
    }

    public List<AllGenre> getAllGenre() {
        return allGenre;
    }

    public List<AllGenre> getall_category() {
        return all_category;
    }

    public List<AllCountry> getAllCountry() {
        return allCountry;
    }

    public List<PopularStars> getPopularStarsList() {
        return popularStarsList;
    }

    public List<Channel> getFeaturedTvChannel() {
        return featuredTvChannel;
    }

    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() {
        return featuresGenreAndMovie;
    }

    public Collection getall_collection() {
        return all_collection;
    }
}
