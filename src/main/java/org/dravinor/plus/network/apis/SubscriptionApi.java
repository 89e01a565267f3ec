/*
 * Retrofit service for subscription state and counters. Two GETs return ActiveStatusNew for a
 * user's status, one returns SubscriptionHistory, one cancels a subscription, and four send counts
 * or checks that parse into ActiveStatus. All carry the API-KEY header and put every argument in
 * the query string.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

import org.dravinor.plus.network.model.ActiveStatus;
import org.dravinor.plus.network.model.ActiveStatusNew;
import org.dravinor.plus.network.model.SubscriptionHistory;

public interface SubscriptionApi {
    @GET("check_user_subscription_status")
    Call<ActiveStatusNew> getActiveStatus(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String userId
    );
    /**
     * Same reply type as getActiveStatus but a separate path that also sends version_name and
     * device_code with the user id.
     */
    @GET("check_user_subscription_status_application_plus")
    Call<ActiveStatusNew> getActiveStatusappNew(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String userId,
            @Query("version_name") String version_name,
            @Query("device_code") String device_code
    );

    /**
     * The reply is parsed into SubscriptionHistory rather than a status model.
     */
    @GET("subscription_history")
    Call<SubscriptionHistory> getSubscriptionHistory(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String userId
    );

    /**
     * Cancels one subscription_id for the given user_id. The reply is typed as ResponseBody rather than a
     * model class.
     */
    @GET("cancel_subscription")
    Call<ResponseBody> cancelSubscription(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String user_id,
            @Query("subscription_id") String subscription_id
    );
    /**
     * ads_watch_count, setwatch_count and setwatch_count_admin each take a single id and differ
     * only in the path they call.
     */
    @GET("ads_watch_count")
    Call<ActiveStatus> ads_watch_count(
            @Header("API-KEY") String apiKey,
            @Query("id") String id
    );
    @GET("watch_count")
    Call<ActiveStatus> setwatch_count(
            @Header("API-KEY") String apiKey,
            @Query("id") String id
    );
    @GET("watch_count_admin")
    Call<ActiveStatus> setwatch_count_admin(
            @Header("API-KEY") String apiKey,
            @Query("id") String id
    );
    /**
     * Sends user_id and device_id; the result is read through the same ActiveStatus model as the
     * counters.
     */
    @GET("verify_freesub_register")
    Call<ActiveStatus> verifyfreesubregister(
            @Header("API-KEY") String apiKey,
            @Query("user_id") String user_id,
            @Query("device_id") String device_id
    );
}
