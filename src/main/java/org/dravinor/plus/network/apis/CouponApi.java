/*
 * Looks up a coupon by its code; the key travels in the URL as the api_secret_key query parameter,
 * not in a header.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import org.dravinor.plus.network.model.CouponDetails;

public interface CouponApi {

    @GET("coupon_details")
    Call<CouponDetails> getCouponDetails(@Query("api_secret_key") String apiKey,@Query("coupon_code") String coupon_code);
}
