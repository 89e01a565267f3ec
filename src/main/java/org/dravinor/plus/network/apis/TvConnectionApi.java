package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import org.dravinor.plus.network.model.TvConnection;

public interface TvConnectionApi {
    /**
     * The user's id is sent under "id", not "user_id".
     */
    @f_2("tv_connection_code")
    b_2<TvConnection> getConnectionCode(
            @i_2("API-KEY") String apiKey,
            @t_2("id") String userId
    );
}
