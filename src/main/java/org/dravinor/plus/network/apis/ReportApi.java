/*
 * Retrofit service that posts a user report as form fields to "report_user" with the API-KEY
 * header and returns the raw ResponseBody.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface ReportApi {
    /**
     * Annotation order does not matter to Retrofit; note the user id form key is "userid", with no
     * underscore.
     */
    @POST("report_user")
    @FormUrlEncoded
    Call<ResponseBody> submitReport(
            @Header("API-KEY") String apiKey,
            @Field("type") String type,
            @Field("id") String id,
            @Field("video") String video,
            @Field("audio") String audio,
            @Field("subtitle") String subtitle,
            @Field("message") String message,
            @Field("userid") String userid
    );
}
