package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import org.dravinor.plus.network.model.User;

/**
 * Every login call takes the key first. All parameters are Strings, so the order in a call must
 * follow the declaration exactly.
 */
public interface LoginApi {

    /**
     * Checks login with email, password and android_id.
     */
    @e_2
    @o_2("login_check_application")
    b_2<User> postLoginCheck(@i_2("API-KEY") String apiKey,
                                    @c_2("email") String email,
                                    @c_2("password") String password,
                                    @c_2("android_id") String android_id
    );

    /**
     * The only check that sends no password: just email and android_id.
     */
    @e_2
    @o_2("login_check_application_number")
    b_2<User> postLoginCheckNumber(@i_2("API-KEY") String apiKey,
                                 @c_2("email") String email,
                                 @c_2("android_id") String android_id
    );

    /**
     * Sends the same fields as postLoginCheck plus device_type and device_model.
     */
    @e_2
    @o_2("login_check_application_phone")
    b_2<User> postLoginCheck_phone(@i_2("API-KEY") String apiKey,
                                 @c_2("email") String email,
                                 @c_2("password") String password,
                                 @c_2("android_id") String android_id,
                                 @c_2("device_type") String device_type,
                                 @c_2("device_model") String device_model
    );

    /**
     * Adds plus plus the device fields to the basic check fields.
     */
    @e_2
    @o_2("login_application")
    b_2<User> postLoginStatus(@i_2("API-KEY") String apiKey,
                                     @c_2("email") String email,
                                     @c_2("password") String password,
                                     @c_2("android_id") String android_id,
                                     @c_2("plus") String plus,
                                     @c_2("device_type") String device_type,
                                     @c_2("device_model") String device_model
    );

    /**
     * Same parameter list as postLoginStatus under a different path. Only the method chosen
     * decides which endpoint is called.
     */
    @e_2
    @o_2("login_application_phone")
    b_2<User> postLoginStatus_phone(@i_2("API-KEY") String apiKey,
                                 @c_2("email") String email,
                                 @c_2("password") String password,
                                 @c_2("android_id") String android_id,
                                 @c_2("plus") String plus,
                                 @c_2("device_type") String device_type,
                                 @c_2("device_model") String device_model
    );
}
