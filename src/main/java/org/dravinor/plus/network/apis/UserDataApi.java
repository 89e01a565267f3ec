package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import org.dravinor.plus.network.model.User;

public interface UserDataApi {
    /**
     * The user id goes out as "id". android_id is sent as well, as in the other per-user calls.
     */
    @f_2("user_details_by_user_id")
    b_2<User> getUserData(
            @i_2("API-KEY") String apiKey,
            @t_2("id") String userId,
            @t_2("android_id") String android_id
    );
}
