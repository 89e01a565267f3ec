/*
 * Retrofit service for one filtered search GET to "search", whose reply is parsed into
 * SearchModel.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dravinor.plus.network.model.SearchModel;

public interface SearchApi {
    /**
     * page is an Integer, so a null page is left out of the URL; every other filter is a primitive
     * int and is always sent, even when it is 0.
     */
    @GET("search")
    Call<SearchModel> getSearchData(
            @Header("API-KEY") String apiKey,
            @Query("q") String query,
            @Query("page") Integer page,
            @Query("type") String type,
            @Query("range_to") int range_to,
            @Query("range_from") int range_from,
            @Query("tv_category_id") int tv_category_id,
            @Query("genre_id") int genre_id,
            @Query("country_id") int country_id,
            @Query("imdb_to") int imdb_to,
            @Query("imdb_from") int imdb_from
    );
}
