package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import org.dravinor.plus.network.model.PasswordReset;

/**
 * Asks for a reset for one email. The reply is read as PasswordReset, not the ResponseStatus that
 * SetPasswordApi uses.
 */
public interface PassResetApi {
    @e_2
    @o_2("password_reset")
    b_2<PasswordReset> resetPassword(
            @i_2("API-KEY") String apiKey,
            @c_2("email") String email
    );
}
