/*
 * Retrofit interface that posts an account deactivation request as a form-encoded body.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dravinor.plus.network.model.ResponseStatus;

public interface DeactivateAccountApi {


    @FormUrlEncoded
    @POST("deactivate_account")
    Call<ResponseStatus> deactivateAccount(@Field("id") String userId,
                                                             @Field("password") String password,
                                                             @Field("reason") String reason,
                                                             @Header("API-KEY") String apiKey,
                                                             @Field("android_id") String android_id
    );
}
