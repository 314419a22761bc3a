/*
 * Wraps another OkHttp request body and gzip-compresses its bytes as they are written, keeping the
 * delegate's media type.
 */
package com.obrazo.sdk.networking;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipCompressingBody extends RequestBody {

    public final RequestBody delegate;

    public GzipCompressingBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override public final long contentLength() {
        // The compressed size is unknown until the body is written, so -1 tells OkHttp the length
        // is not known ahead.
        return -1;
    }

    @Override public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override public final void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        try {
            delegate.writeTo(gzipSink);
        } finally {
            gzipSink.close();
        }
    }
}
