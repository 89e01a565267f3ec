/*
 * Retrofit interface with two form-encoded POST checks, one for an email and one for a phone
 * number; both answer with a User object.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dravinor.plus.network.model.User;

public interface EmailCheckApi {

    @FormUrlEncoded
    @POST("emailcheck")
    Call<User> postEmailCheckStatus(@Header("API-KEY") String apiKey, @Field("email") String email);

    /**
     * Same shape as the email check, but posts the value under the field name number to
     * numbercheck.
     */
    @FormUrlEncoded
    @POST("numbercheck")
    Call<User> postNumberCheckStatus(@Header("API-KEY") String apiKey, @Field("number") String number);
}
