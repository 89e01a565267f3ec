package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import ke.e0_2;

/**
 * Submits a movie request. Each argument goes out under the quoted name beside it, so renaming a
 * Java parameter changes nothing the server sees.
 */
public interface MovieRequestApi {
    @e_2
    @o_2("request")
    b_2<e0_2> submitRequest(
            @i_2("API-KEY") String apiKey,
            @c_2("name") String name,
            @c_2("email") String email,
            @c_2("movie_name") String movieName,
            @c_2("message") String message
    );
}
