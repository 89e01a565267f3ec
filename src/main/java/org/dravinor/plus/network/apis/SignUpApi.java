/*
 * Retrofit service that registers an account by posting email, password, name and device fields to
 * "signup_application"; the reply is parsed into User.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dravinor.plus.network.model.User;

public interface SignUpApi {
    /**
     * Gson reads the form keys, not the Java parameter names, so the strings in the Field
     * annotations are what the server sees.
     */
    @FormUrlEncoded
    @POST("signup_application")
    Call<User> signUp(
            @Header("API-KEY") String apiKey,
            @Field("email") String email,
            @Field("password") String password,
            @Field("name") String name,
            @Field("android_id") String android_id,
            @Field("plus") String plus,
            @Field("device_type") String device_type,
            @Field("device_model") String device_model
    );
}
