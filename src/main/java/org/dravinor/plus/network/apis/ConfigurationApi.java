/*
 * Retrofit interface for two GET endpoints, config and test; each call sends only the key, in the
 * API-KEY header.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import org.dravinor.plus.network.model.config.Configuration;
import org.dravinor.plus.network.model.test;

public interface ConfigurationApi {
    @GET("config")
    Call<Configuration> getConfigurationData(@Header("API-KEY") String apiKey);

    @GET("test")
    Call<test> gettesturl(@Header("API-KEY") String apiKey);
}
