/*
 * Retrofit service that posts a movie request as form fields (name, email, movie_name, message) to
 * the relative path "request", sending the key in the API-KEY header and returning the raw
 * ResponseBody.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface MovieRequestApi {
    @FormUrlEncoded
    @POST("request")
    Call<ResponseBody> submitRequest(
            @Header("API-KEY") String apiKey,
            @Field("name") String name,
            @Field("email") String email,
            @Field("movie_name") String movieName,
            @Field("message") String message
    );
}
