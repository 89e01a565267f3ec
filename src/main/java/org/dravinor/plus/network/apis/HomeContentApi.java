package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import org.dravinor.plus.models.home_content.HomeContent;
import org.dravinor.plus.network.model.RatingModel;

public interface HomeContentApi {

    /**
     * Home, music and notification content all come back as the same HomeContent type.
     */
    @f_2("home_content_for_android_app")
    b_2<HomeContent> getHomeContent(@i_2("API-KEY") String sdfasdfasdf);



    @f_2("music_content_for_android_app")
    b_2<HomeContent> getmusicContent(@i_2("API-KEY") String sdfasdfasdf);




    /**
     * Sends user_id and android_id only. The newer variant below adds an id argument.
     */
    @f_2("log_out_user")
    b_2<RatingModel> setlog_ot_user(@i_2("API-KEY") String sdfasdfasdf,
                                          @t_2("user_id") String user_id,
    @t_2("android_id") String android_id);

    /**
     * All four arguments are Strings, so swapping user_id, android_id and id still compiles.
     */
    @f_2("log_out_user_new")
    b_2<RatingModel> setlog_ot_user_new(@i_2("API-KEY") String sdfasdfasdf,
                                        @t_2("user_id") String user_id,
                                        @t_2("android_id") String android_id,
                                            @t_2("id") String id);

    // home_content_notif_list
    @f_2("home_content_notif_list")
    b_2<HomeContent> getnotifContent(@i_2("API-KEY") String sdfasdfasdf);




}
