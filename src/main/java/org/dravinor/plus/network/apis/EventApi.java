/*
 * Fetches the event list from get_event, passing the key as the api_secret_key query parameter
 * rather than as a header.
 */
package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.models.Event;

public interface EventApi {

    @GET("get_event")
    Call<List<Event>> getAllEvent(@Query("api_secret_key") String apiKey);
}
