package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import java.util.List;

import org.dravinor.plus.models.home_content.Blog;
import org.dravinor.plus.models.home_content.Slide;
import org.dravinor.plus.models.home_content.Video;

public interface TvSeriesApi {
    /**
     * All four calls take an int page. tvseries and tvserieslast both return Video lists, while
     * app_blog returns Blog entries and trailer returns Slide entries.
     */
    @f_2("tvseries")
    b_2<List<Video>> getTvSeries(
            @i_2("API-KEY") String apiKey,
            @t_2("page") int pageNum
    );

    @f_2("tvserieslast")
    b_2<List<Video>> getTvSerieslast(
            @i_2("API-KEY") String apiKey,
            @t_2("page") int pageNum
    );

    @f_2("app_blog")
    b_2<List<Blog>> getBlog(
            @i_2("API-KEY") String apiKey,
            @t_2("page") int pageNum
    );

    @f_2("trailer")
    b_2<List<Slide>> getTrailer(
            @i_2("API-KEY") String apiKey,
            @t_2("page") int pageNum
    );
}
