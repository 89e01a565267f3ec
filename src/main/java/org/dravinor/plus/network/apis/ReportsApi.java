/*
 * Retrofit service with three GETs that list a user's reports, payments and active devices. Each
 * sends user_id and android_id as query parameters with the API-KEY header, and Gson parses a JSON
 * array into a List of the matching model.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.models.GetActiveDeviceModel;
import org.dravinor.plus.models.GetReportsModel;
import org.dravinor.plus.models.GetpaymentsModel;

public interface ReportsApi {
    @GET("all_user_report")
    Call<List<GetReportsModel>> gettuserreport(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String user_id,
            @Query("android_id") String android_id
    );

    /**
     * Only the payments list is paged: pageNum goes out as the "page" query value next to user_id
     * and android_id.
     */
    @GET("all_user_payment")
    Call<List<GetpaymentsModel>> gettuserpayments(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String user_id,
            @Query("page") int pageNum,
            @Query("android_id") String android_id
    );

    @GET("user_active_device")
    Call<List<GetActiveDeviceModel>> gettuseractivedevice(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String user_id,
            @Query("android_id") String android_id
    );
}
