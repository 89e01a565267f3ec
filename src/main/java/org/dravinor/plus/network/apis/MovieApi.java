/*
 * Declares the catalogue list calls as a Retrofit interface, each resolved under the base path
 * RetrofitClient builds and each carrying the key in the API-KEY header. All but getAllStars
 * return home_content.Video items, not the single_details.Video file model; getAllStars returns
 * PopularStars. Each call fetches one page, picked by the page query parameter.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.models.home_content.PopularStars;
import org.dravinor.plus.models.home_content.Video;

public interface MovieApi {

    /**
     * Plain paged listing; the filtered calls below add an id query parameter whose meaning
     * depends on the path.
     */
    @GET("movies")
    Call<List<Video>> getMovies(@Header("API-KEY") String apiKey,
                                @Query("page") int page);

    @GET("movie_by_country_id")
    Call<List<Video>> getMovieByCountryId(@Header("API-KEY") String apiKey,
                                          @Query("id") String id,
                                          @Query("page") int page);

    /**
     * The only call with an extra type_load query parameter; Retrofit leaves a null typeLoad out
     * of the URL.
     */
    @GET("movie_by_genre_id")
    Call<List<Video>> getMovieByGenreId(@Header("API-KEY") String apiKey,
                                        @Query("id") String id,
                                        @Query("page") int page,
                                        @Query("type_load") String typeLoad);

    @GET("tvserieslast")
    Call<List<Video>> getTvSerieslast(@Header("API-KEY") String apiKey,
                                      @Query("page") int page);

    @GET("movie_by_category_id")
    Call<List<Video>> getMovieBycategoryId(@Header("API-KEY") String apiKey,
                                           @Query("id") String id,
                                           @Query("page") int page);

    @GET("movie_by_collection_id")
    Call<List<Video>> getMovieBycollectionId(@Header("API-KEY") String apiKey,
                                             @Query("id") String id,
                                             @Query("page") int page);

    @GET("content_by_age_group_id")
    Call<List<Video>> getcontent_by_age_groupId(@Header("API-KEY") String apiKey,
                                                @Query("id") String id,
                                                @Query("page") int page);

    @GET("movie_by_star_id")
    Call<List<Video>> getMovieByStarId(@Header("API-KEY") String apiKey,
                                       @Query("id") String id,
                                       @Query("page") int page);

    @GET("all_stars")
    Call<List<PopularStars>> getAllStars(@Header("API-KEY") String apiKey,
                                         @Query("page") int page);
}
