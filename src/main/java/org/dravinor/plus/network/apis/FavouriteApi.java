/*
 * Retrofit interface for the user-related endpoints: the paged favorites and collection lists,
 * per-video favorite and rating calls, device and user free-subscription calls, invite-code calls,
 * and a followed-dates list. Every method is a GET that sends the key in the API-KEY header and
 * all other values as query parameters, including the add and remove calls. Responses are Movie or
 * Collection lists, or single FavoriteModel or RatingModel objects.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.models.Collection;
import org.dravinor.plus.models.Movie;
import org.dravinor.plus.network.model.FavoriteModel;
import org.dravinor.plus.network.model.RatingModel;

public interface FavouriteApi {


    /**
     * Paged by the page query parameter; FavoriteFragment calls it with type set to fav and page
     * starting at 1, and each page comes back as a list of Movie.
     */
    @GET("favorite")
    Call<List<Movie>> getFavoriteList(@Header("API-KEY") String apiKey,
                                                          @Query("user_id") String user_id,
                                                          @Query("page") int page,
                                                          @Query("type") String type);


    /**
     * Takes the same parameters as getFavoriteList but calls collection and returns Collection
     * items.
     */
    @GET("collection")
    Call<List<Collection>> getcollectionList(@Header("API-KEY") String apiKey,
                                              @Query("user_id") String user_id,
                                              @Query("page") int page,
                                              @Query("type") String type);

    /**
     * Sends a single user id and video id pair and returns a FavoriteModel.
     */
    @GET("verify_favorite_list")
    Call<FavoriteModel> verifyFavoriteList(@Header("API-KEY") String apiKey,
                                                             @Query("user_id") String user_id,
                                                             @Query("videos_id") String videos_id);

    /**
     * Takes the same user_id, videos_id and type query parameters as removeFromFavorite, and both
     * return FavoriteModel.
     */
    @GET("add_favorite")
    Call<FavoriteModel> addToFavorite(@Header("API-KEY") String apiKey,
                                                        @Query("user_id") String user_id,
                                                        @Query("videos_id") String videos_id,
                                                        @Query("type") String type);

    /**
     * The like value is sent as a string query parameter, and the response uses FavoriteModel, not
     * RatingModel.
     */
    @GET("add_video_rating")
    Call<FavoriteModel> addvideorating(@Header("API-KEY") String apiKey,
                                            @Query("user_id") String user_id,
                                            @Query("like") String like,
                                            @Query("videos_id") String videos_id);

    @GET("remove_favorite")
    Call<FavoriteModel> removeFromFavorite(@Header("API-KEY") String apiKey,
                                                             @Query("user_id") String user_id,
                                                             @Query("videos_id") String videos_id,
                                                             @Query("type") String type);

    /**
     * Unlike addvideorating, this sends no like value, only the user and video ids.
     */
    @GET("remove_video_rating")
    Call<FavoriteModel> removevideorating(@Header("API-KEY") String apiKey,
                                               @Query("user_id") String user_id,
                                               @Query("videos_id") String videos_id);






    /**
     * Sends the same user and video ids as the other rating calls but answers with a RatingModel.
     */
    @GET("verify_video_rating")
    Call<RatingModel> verifyvideorating(@Header("API-KEY") String apiKey,
                                                             @Query("user_id") String user_id,
                                                             @Query("videos_id") String videos_id);

    /**
     * This call sends both user_id and device_id; verifydevicefreesub below sends only device_id.
     */
    @GET("add_free_sub_log")
    Call<RatingModel> addfreesublog(@Header("API-KEY") String apiKey,
                                             @Query("user_id") String user_id,
                                             @Query("device_id") String device_id);


    @GET("verify_device_free_sub")
    Call<RatingModel> verifydevicefreesub(@Header("API-KEY") String apiKey,
                                             @Query("device_id") String device_id);



    /**
     * sub_type is passed through unchanged as a plain string query parameter, next to the user and
     * device ids.
     */
    @GET("add_telegram_insta_free_sub")
    Call<RatingModel> add_telegram_insta_free_sub(@Header("API-KEY") String apiKey,
                                             @Query("user_id") String user_id,
                                             @Query("device_id") String device_id,
                                             @Query("sub_type") String sub_type
    );


    /**
     * Sends the user and device ids and answers with a RatingModel.
     */
    @GET("verify_device_free_sub_insta_telegram")
    Call<RatingModel> verifyinstatel(@Header("API-KEY") String apiKey,
                                             @Query("user_id") String user_id,
                                             @Query("device_id") String device_id);

    /**
     * Sends only user_id, like checkuserinvited below.
     */
    @GET("verify_invite_code")
    Call<RatingModel> verifyinvitecode(@Header("API-KEY") String apiKey,
                                        @Query("user_id") String user_id);

    @GET("check_user_invited")
    Call<RatingModel> checkuserinvited(@Header("API-KEY") String apiKey,
                                        @Query("user_id") String user_id);

    /**
     * Sends the invite code together with the user and device ids.
     */
    @GET("verify_invite_by_user")
    Call<RatingModel> verifyinvitebyuser(@Header("API-KEY") String apiKey,
                                                          @Query("user_id") String user_id,
                                                          @Query("invite_code") String invite_code,
                                            @Query("device_id") String device_id);

    /**
     * Returns Movie items like getFavoriteList, but takes only user_id, with no page or type.
     */
    @GET("followed_lits_dates")
    Call<List<Movie>> getfollowed_lits_dates(@Header("API-KEY") String apiKey,
                                     @Query("user_id") String user_id);

}
