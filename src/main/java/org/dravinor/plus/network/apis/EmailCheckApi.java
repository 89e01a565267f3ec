package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import org.dravinor.plus.network.model.User;

/**
 * Two lookups with the same shape, one by email and one by number. Both return a User.
 */
public interface EmailCheckApi {

    @e_2
    @o_2("emailcheck")
    b_2<User> postEmailCheckStatus(@i_2("API-KEY") String sdfasdfasdf, @c_2("email") String email);

    @e_2
    @o_2("numbercheck")
    b_2<User> postNumberCheckStatus(@i_2("API-KEY") String sdfasdfasdf, @c_2("number") String number);
}
