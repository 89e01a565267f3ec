/*
 * Retrofit interface that fetches the full country list from all_country, with the key sent in the
 * API-KEY header.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import java.util.List;

import org.dravinor.plus.models.home_content.AllCountry;

public interface CountryApi {

    @GET("all_country")
    Call<List<AllCountry>> getAllCountry(@Header("API-KEY") String apiKey);
}
