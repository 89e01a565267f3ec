/*
 * An OkHttp interceptor that adds one precomputed HTTP Basic Authorization header to each request
 * that passes through it.
 */
package org.dravinor.plus.network;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    private String credentials;

    public BasicAuthInterceptor(String user, String password) {

        // The credentials are encoded once, at construction, so every request reuses the same
        // header value.
        this.credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // header() replaces any existing Authorization header instead of adding a second one.
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }
}
