package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import org.dravinor.plus.network.model.ResponseStatus;

public interface DeactivateAccountApi {


    /**
     * The key is the fourth argument, between reason and android_id, not the first. All arguments
     * are Strings, so a misplaced argument still compiles.
     */
    @e_2
    @o_2("deactivate_account")
    b_2<ResponseStatus> deactivateAccount(@c_2("id") String userId,
                                                             @c_2("password") String password,
                                                             @c_2("reason") String reason,
                                                             @i_2("API-KEY") String apiKey,
                                                             @c_2("android_id") String android_id
    );
}
