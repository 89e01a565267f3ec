package org.dravinor.plus.network;

import ke.d0_2;
import ke.o_2;
import ke.w_2;

/**
 * Adds an Authorization header carrying one fixed value to every request that passes through.
 */
public class BasicAuthInterceptor implements w_2 {

    private String credentials;

    public BasicAuthInterceptor(String user, String password) {

        // Built once here and reused for every request.
        this.credentials = o_2.a(user, password);
    }

    @Override
    public d0_2 intercept(w_2.a_2 chain) {

        return chain.a(chain.d().h().b("Authorization", credentials).a());
    }
}
