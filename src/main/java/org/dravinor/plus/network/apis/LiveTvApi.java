package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import java.util.List;

import org.dravinor.plus.network.model.Channel;
import org.dravinor.plus.network.model.LiveTvCategory;

public interface LiveTvApi {

    /**
     * Categories come in one unpaged response. The two channel lists below are paged.
     */
    @f_2("all_tv_channel_by_category")
    b_2<List<LiveTvCategory>> getLiveTvCategories(@i_2("API-KEY") String sdfasdfasdf);

    @f_2("featured_tv_channel")
    b_2<List<Channel>> getFeaturedTV(@i_2("API-KEY") String sdfasdfasdf,
                                                          @t_2("page") int page);


    /**
     * The category id is sent as a String, and page follows it.
     */
    @f_2("tv_channel_by_category_id")
    b_2<List<Channel>> getTvChannelByCategory(@i_2("API-KEY") String sdfasdfasdf,
                                                              @t_2("id") String id,
                                                              @t_2("page") int page);


}
