/*
 * Retrofit service that records payments on the server: one form-encoded POST for plans and one
 * for events. Both take the same other fields and return the raw ResponseBody, so callers read the
 * reply body themselves.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface PaymentApi {
    /**
     * Every value, the paid amount included, travels as a String form field, so any number has to
     * be turned into text before the call.
     */
    @FormUrlEncoded
    @POST("store_payment_info")
    Call<ResponseBody> savePayment(
            @Header("API-KEY") String apiKey,
            @Field("plan_id") String planId,
            @Field("user_id") String userId,
            @Field("paid_amount") String paidAmount,
            @Field("payment_info") String paymentInfo,
            @Field("payment_method") String paymentMethod
    );

    /**
     * Same shape as savePayment but posted to "store_event_purchase_info", with the event's id.
     */
    @FormUrlEncoded
    @POST("store_event_purchase_info")
    Call<ResponseBody> saveEventPayment(
            @Header("API-KEY") String apiKey,
            @Field("event_id") String eventId,
            @Field("user_id") String userId,
            @Field("paid_amount") String paidAmount,
            @Field("payment_info") String paymentInfo,
            @Field("payment_method") String paymentMethod
    );
}
