package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import org.dravinor.plus.network.model.ResponseStatus;

public interface ProfileApi {
    /**
     * Every text part is a RequestBody and the image is a MultipartBody.Part. The image is the only part whose
     * annotation has no quoted name. Callers fill the arguments by position, so this order is
     * binding.
     */
    @Multipart
    @POST("update_profile_application")
    Call<ResponseStatus> updateProfile(
            @Header("API-KEY") String apiKey,
            @Part("id") RequestBody id,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("phone") RequestBody phone,
            @Part MultipartBody.Part image,
            @Part("gender") RequestBody gender,
            @Part("android_id") RequestBody android_id
    );
}
