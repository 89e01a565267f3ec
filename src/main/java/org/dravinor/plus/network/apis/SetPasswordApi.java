/*
 * Retrofit service that posts a password change to "set_password_application": user_id, the new
 * password, the current password and android_id go as form fields, and the reply parses into
 * ResponseStatus.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dravinor.plus.network.model.ResponseStatus;

public interface SetPasswordApi {
    @FormUrlEncoded
    @POST("set_password_application")
    Call<ResponseStatus> setPassword(
            @Header("API-KEY") String apiKey,
            @Field("user_id") String userId,
            @Field("password") String password,
            @Field("current_password") String currentPassword,
            @Field("android_id") String android_id
    );
}
