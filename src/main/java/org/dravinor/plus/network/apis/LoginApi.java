/*
 * Retrofit interface for five form-encoded POST login endpoints; each returns a User and sends the
 * key in the API-KEY header and android_id as a form field. They differ in the other fields they
 * send: the plain check sends email and password, the number check sends email without a password,
 * the phone check adds device type and model, and the two login_application variants send a plus
 * field along with device type and model.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dravinor.plus.network.model.User;

public interface LoginApi {

    @FormUrlEncoded
    @POST("login_check_application")
    Call<User> postLoginCheck(@Header("API-KEY") String apiKey,
                                    @Field("email") String email,
                                    @Field("password") String password,
                                    @Field("android_id") String android_id
    );

    /**
     * Sends no password; the value is still posted under the email field name.
     */
    @FormUrlEncoded
    @POST("login_check_application_number")
    Call<User> postLoginCheckNumber(@Header("API-KEY") String apiKey,
                                 @Field("email") String email,
                                 @Field("android_id") String android_id
    );

    /**
     * Adds device_type and device_model to the fields sent by postLoginCheck.
     */
    @FormUrlEncoded
    @POST("login_check_application_phone")
    Call<User> postLoginCheck_phone(@Header("API-KEY") String apiKey,
                                 @Field("email") String email,
                                 @Field("password") String password,
                                 @Field("android_id") String android_id,
                                 @Field("device_type") String device_type,
                                 @Field("device_model") String device_model
    );

    /**
     * Sends the plus field along with the credentials and device details.
     */
    @FormUrlEncoded
    @POST("login_application")
    Call<User> postLoginStatus(@Header("API-KEY") String apiKey,
                                     @Field("email") String email,
                                     @Field("password") String password,
                                     @Field("android_id") String android_id,
                                     @Field("plus") String plus,
                                     @Field("device_type") String device_type,
                                     @Field("device_model") String device_model
    );

    /**
     * Takes exactly the same parameters as postLoginStatus but posts them to the _phone endpoint.
     */
    @FormUrlEncoded
    @POST("login_application_phone")
    Call<User> postLoginStatus_phone(@Header("API-KEY") String apiKey,
                                 @Field("email") String email,
                                 @Field("password") String password,
                                 @Field("android_id") String android_id,
                                 @Field("plus") String plus,
                                 @Field("device_type") String device_type,
                                 @Field("device_model") String device_model
    );
}
