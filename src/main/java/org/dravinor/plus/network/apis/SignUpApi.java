package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import org.dravinor.plus.network.model.User;

public interface SignUpApi {
    /**
     * Creates an account and returns the User from the reply. All seven values after the key are
     * Strings, including "plus" and the device fields, so argument order is the only thing keeping
     * them apart.
     */
    @e_2
    @o_2("signup_application")
    b_2<User> signUp(
            @i_2("API-KEY") String apiKey,
            @c_2("email") String email,
            @c_2("password") String password,
            @c_2("name") String name,
            @c_2("android_id") String android_id,
            @c_2("plus") String plus,
            @c_2("device_type") String device_type,
            @c_2("device_model") String device_model
    );
}
