/*
 * OkHttp interceptor that gzip-compresses POST bodies sent to paths containing /mobile/ and passes
 * every other request through unchanged.
 */
package com.obrazo.sdk.networking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GzipRequestInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests that are not POST, have no body, or whose encoded path lacks /mobile/ go out as
        // they are.
        if ( !"POST".equalsIgnoreCase(originalRequest.method())
                || originalRequest.body() == null
                || !originalRequest.url().encodedPath().contains("/mobile/") ) {
            return chain.proceed(originalRequest);
        }

        // Keeps the original method and sets Content-Encoding so the server knows to inflate the
        // body.
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), new GzipCompressingBody(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }
}
