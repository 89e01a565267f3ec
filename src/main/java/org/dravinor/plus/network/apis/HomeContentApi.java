/*
 * Retrofit interface with three GET calls that return HomeContent, for home, music and
 * notification content, plus two logout calls answered with RatingModel; every call sends the key
 * in the API-KEY header.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dravinor.plus.models.home_content.HomeContent;
import org.dravinor.plus.network.model.RatingModel;

public interface HomeContentApi {

    @GET("home_content_for_android_app")
    Call<HomeContent> getHomeContent(@Header("API-KEY") String apiKey);



    @GET("music_content_for_android_app")
    Call<HomeContent> getmusicContent(@Header("API-KEY") String apiKey);




    /**
     * Sends user_id and android_id; the log_out_user_new variant below also takes an id parameter.
     */
    @GET("log_out_user")
    Call<RatingModel> setlog_ot_user(@Header("API-KEY") String apiKey,
                                          @Query("user_id") String user_id,
    @Query("android_id") String android_id);

    @GET("log_out_user_new")
    Call<RatingModel> setlog_ot_user_new(@Header("API-KEY") String apiKey,
                                        @Query("user_id") String user_id,
                                        @Query("android_id") String android_id,
                                            @Query("id") String id);

    // home_content_notif_list
    @GET("home_content_notif_list")
    Call<HomeContent> getnotifContent(@Header("API-KEY") String apiKey);




}
