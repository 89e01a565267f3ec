/*
 * Retrofit service for four paged home-content lists: two video lists, blog posts and trailers.
 * Each GET sends pageNum as the "page" query value with the API-KEY header, and Gson parses a JSON
 * array into a List.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.models.home_content.Blog;
import org.dravinor.plus.models.home_content.Slide;
import org.dravinor.plus.models.home_content.Video;

public interface TvSeriesApi {
    @GET("tvseries")
    Call<List<Video>> getTvSeries(
            @Header("API-KEY") String apiKey,
            @Query("page") int pageNum
    );

    /**
     * Same shape as getTvSeries but a different path, "tvserieslast".
     */
    @GET("tvserieslast")
    Call<List<Video>> getTvSerieslast(
            @Header("API-KEY") String apiKey,
            @Query("page") int pageNum
    );

    @GET("app_blog")
    Call<List<Blog>> getBlog(
            @Header("API-KEY") String apiKey,
            @Query("page") int pageNum
    );

    /**
     * Trailers come back as Slide items, not Video.
     */
    @GET("trailer")
    Call<List<Slide>> getTrailer(
            @Header("API-KEY") String apiKey,
            @Query("page") int pageNum
    );
}
