package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import java.util.List;

import org.dravinor.plus.models.Collection;
import org.dravinor.plus.models.Movie;
import org.dravinor.plus.network.model.FavoriteModel;
import org.dravinor.plus.network.model.RatingModel;

/**
 * Every call takes the key under API-KEY as its first argument. The path strings must match the
 * server exactly as spelled.
 */
public interface FavouriteApi {


    /**
     * FavoriteFragment sends page counting from 1 and type "fav". An empty list marks the end of
     * the pages.
     */
    @f_2("favorite")
    b_2<List<Movie>> getFavoriteList(@i_2("API-KEY") String sdfasdfasdf,
                                                          @t_2("user_id") String user_id,
                                                          @t_2("page") int page,
                                                          @t_2("type") String type);


    /**
     * Same parameters as getFavoriteList, but it returns Collection items.
     */
    @f_2("collection")
    b_2<List<Collection>> getcollectionList(@i_2("API-KEY") String sdfasdfasdf,
                                              @t_2("user_id") String user_id,
                                              @t_2("page") int page,
                                              @t_2("type") String type);

    /**
     * Checks a single video for a user. Unlike add and remove, it sends no type.
     */
    @f_2("verify_favorite_list")
    b_2<FavoriteModel> verifyFavoriteList(@i_2("API-KEY") String sdfasdfasdf,
                                                             @t_2("user_id") String user_id,
                                                             @t_2("videos_id") String videos_id);

    /**
     * The type given here should match the type later passed to removeFromFavorite for the same
     * video.
     */
    @f_2("add_favorite")
    b_2<FavoriteModel> addToFavorite(@i_2("API-KEY") String sdfasdfasdf,
                                                        @t_2("user_id") String user_id,
                                                        @t_2("videos_id") String videos_id,
                                                        @t_2("type") String type);

    /**
     * like is sent as a String.
     */
    @f_2("add_video_rating")
    b_2<FavoriteModel> addvideorating(@i_2("API-KEY") String sdfasdfasdf,
                                            @t_2("user_id") String user_id,
                                            @t_2("like") String like,
                                            @t_2("videos_id") String videos_id);

    @f_2("remove_favorite")
    b_2<FavoriteModel> removeFromFavorite(@i_2("API-KEY") String sdfasdfasdf,
                                                             @t_2("user_id") String user_id,
                                                             @t_2("videos_id") String videos_id,
                                                             @t_2("type") String type);

    /**
     * Removing a rating needs only the user and the video. No like value is sent.
     */
    @f_2("remove_video_rating")
    b_2<FavoriteModel> removevideorating(@i_2("API-KEY") String sdfasdfasdf,
                                               @t_2("user_id") String user_id,
                                               @t_2("videos_id") String videos_id);






    @f_2("verify_video_rating")
    b_2<RatingModel> verifyvideorating(@i_2("API-KEY") String sdfasdfasdf,
                                                             @t_2("user_id") String user_id,
                                                             @t_2("videos_id") String videos_id);

    /**
     * The log is keyed by user and device, while verifydevicefreesub below checks by device alone.
     */
    @f_2("add_free_sub_log")
    b_2<RatingModel> addfreesublog(@i_2("API-KEY") String sdfasdfasdf,
                                             @t_2("user_id") String user_id,
                                             @t_2("device_id") String device_id);


    @f_2("verify_device_free_sub")
    b_2<RatingModel> verifydevicefreesub(@i_2("API-KEY") String sdfasdfasdf,
                                             @t_2("device_id") String device_id);



    /**
     * sub_type separates the kinds of free subscription recorded for a user and device.
     */
    @f_2("add_telegram_insta_free_sub")
    b_2<RatingModel> add_telegram_insta_free_sub(@i_2("API-KEY") String sdfasdfasdf,
                                             @t_2("user_id") String user_id,
                                             @t_2("device_id") String device_id,
                                             @t_2("sub_type") String sub_type
    );


    @f_2("verify_device_free_sub_insta_telegram")
    b_2<RatingModel> verifyinstatel(@i_2("API-KEY") String sdfasdfasdf,
                                             @t_2("user_id") String user_id,
                                             @t_2("device_id") String device_id);

    @f_2("verify_invite_code")
    b_2<RatingModel> verifyinvitecode(@i_2("API-KEY") String sdfasdfasdf,
                                        @t_2("user_id") String user_id);

    @f_2("check_user_invited")
    b_2<RatingModel> checkuserinvited(@i_2("API-KEY") String sdfasdfasdf,
                                        @t_2("user_id") String user_id);

    /**
     * Needs the invite code and device as well as the user. The two calls above send only the
     * user.
     */
    @f_2("verify_invite_by_user")
    b_2<RatingModel> verifyinvitebyuser(@i_2("API-KEY") String sdfasdfasdf,
                                                          @t_2("user_id") String user_id,
                                                          @t_2("invite_code") String invite_code,
                                            @t_2("device_id") String device_id);

    /**
     * The path is spelled "followed_lits_dates" and must stay that way. The call has no page
     * argument.
     */
    @f_2("followed_lits_dates")
    b_2<List<Movie>> getfollowed_lits_dates(@i_2("API-KEY") String sdfasdfasdf,
                                     @t_2("user_id") String user_id);

}
