/*
 * Immutable HTTP request value that holds an OkHttp URL and headers, and is created only through
 * its nested builder. The builder collects headers in a Headers.Builder and requires a URL before
 * build. The private constructor then turns those headers into an immutable Headers object.
 */
package com.app.core;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public final class  HttpRequest {

    private final HttpUrl url;
    private final Headers headers;

    public Headers getHeaders() {
        return headers;
    }

    public HttpUrl getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Headers are left out of the string form.
        return "Request{" +
                "url=" + url +
                '}';
    }

    private HttpRequest(HttpRequestBuilder builder) {
        url = builder.url;
        // Each build makes its own Headers, so headers added to the builder afterwards do not
        // change requests that were already built.
        headers = builder.headersBuilder.build();
    }

    public static class HttpRequestBuilder {
        private HttpUrl url;
        private Headers.Builder headersBuilder;


        public HttpRequestBuilder() {
            this.headersBuilder = new Headers.Builder();
        }



        public HttpRequest build() {
            // setUrl already rejects null, so this check catches a builder whose URL was never
            // set.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }

            return new HttpRequest(this);
        }

        public HttpRequestBuilder addHeader(String name, String value) {
            // add appends rather than replaces, so adding the same name twice gives two header
            // entries.
            headersBuilder.add(name, value);
            return this;
        }
        public HttpRequestBuilder setUrl(HttpUrl url) {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            this.url = url;
            return this;
        }


    }
}
