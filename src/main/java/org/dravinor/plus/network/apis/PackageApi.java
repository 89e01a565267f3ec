/*
 * Retrofit service with one GET to "all_package", authorised by the API-KEY header, whose JSON
 * reply Gson parses into AllPackage.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import org.dravinor.plus.network.model.AllPackage;

public interface PackageApi {
    @GET("all_package")
    Call<AllPackage> getAllPackage(
            @Header("API-KEY") String apiKey
    );
}
