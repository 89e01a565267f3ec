/*
 * Retrofit service that GETs "tv_connection_code" for a user, parsed into TvConnection.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dravinor.plus.network.model.TvConnection;

public interface TvConnectionApi {
    /**
     * The userId argument goes out under the query name "id".
     */
    @GET("tv_connection_code")
    Call<TvConnection> getConnectionCode(
            @Header("API-KEY") String apiKey,
            @Query("id") String userId
    );
}
