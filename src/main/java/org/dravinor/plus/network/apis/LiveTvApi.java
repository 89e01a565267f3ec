/*
 * Retrofit interface for live TV: category groups come from one unpaged call, while featured
 * channels and channels by category are both paged by a page query parameter.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.network.model.Channel;
import org.dravinor.plus.network.model.LiveTvCategory;

public interface LiveTvApi {

    @GET("all_tv_channel_by_category")
    Call<List<LiveTvCategory>> getLiveTvCategories(@Header("API-KEY") String apiKey);

    @GET("featured_tv_channel")
    Call<List<Channel>> getFeaturedTV(@Header("API-KEY") String apiKey,
                                                          @Query("page") int page);


    /**
     * The category id is sent as a string id query parameter, together with the page number.
     */
    @GET("tv_channel_by_category_id")
    Call<List<Channel>> getTvChannelByCategory(@Header("API-KEY") String apiKey,
                                                              @Query("id") String id,
                                                              @Query("page") int page);


}
