/*
 * Retrofit service that fetches one item's details from "single_details" by type and id, also
 * sending user_id and android_id, parsed into SingleDetails.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dravinor.plus.models.single_details.SingleDetails;

public interface SingleDetailsApi {
    @GET("single_details")
    Call<SingleDetails> getSingleDetails(
            @Header("API-KEY") String apiKey,
            @Query("type") String type,
            @Query("id") String id,
            @Query("user_id") String user_id,
            @Query("android_id") String android_id
    );
}
