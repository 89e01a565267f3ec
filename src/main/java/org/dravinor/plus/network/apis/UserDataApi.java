/*
 * Retrofit service that loads one User by id from "user_details_by_user_id", also sending
 * android_id as a query parameter.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dravinor.plus.network.model.User;

public interface UserDataApi {
    @GET("user_details_by_user_id")
    Call<User> getUserData(
            @Header("API-KEY") String apiKey,
            @Query("id") String userId,
            @Query("android_id") String android_id
    );
}
