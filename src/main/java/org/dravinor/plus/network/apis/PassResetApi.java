/*
 * Retrofit service posting a single form field, the email, to "password_reset" with the API-KEY
 * header; the reply is parsed into PasswordReset.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dravinor.plus.network.model.PasswordReset;

public interface PassResetApi {
    @FormUrlEncoded
    @POST("password_reset")
    Call<PasswordReset> resetPassword(
            @Header("API-KEY") String apiKey,
            @Field("email") String email
    );
}
