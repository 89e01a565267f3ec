package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import org.dravinor.plus.network.model.ResponseStatus;

public interface SetPasswordApi {
    /**
     * The new value goes under "password" and the old one under "current_password". Both are
     * adjacent Strings, so swapped arguments still compile.
     */
    @e_2
    @o_2("set_password_application")
    b_2<ResponseStatus> setPassword(
            @i_2("API-KEY") String apiKey,
            @c_2("user_id") String userId,
            @c_2("password") String password,
            @c_2("current_password") String currentPassword,
            @c_2("android_id") String android_id
    );
}
