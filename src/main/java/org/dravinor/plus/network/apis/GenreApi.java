/*
 * Retrofit interface that fetches every genre from all_genre, with the key sent in the API-KEY
 * header.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import java.util.List;

import org.dravinor.plus.models.home_content.AllGenre;

public interface GenreApi {

    @GET("all_genre")
    Call<List<AllGenre>> getGenre(@Header("API-KEY") String apiKey);
}
