/**
 * Stand-in for the call object Twitter Kit's services return: execute() runs the request through
 * okhttp3 and parses a successful JSON answer with gson into the model class.
 */
package com.twitter.sdk.android.core;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TwitterCall<T> {
    private static final Gson GSON = new Gson();

    private final OkHttpClient client;
    private final Request request;
    private final Class<T> type;

    public TwitterCall(OkHttpClient client, Request request, Class<T> type) {
        this.client = client;
        this.request = request;
        this.type = type;
    }

    public Request request() {
        return request;
    }

    /**
     * Each execute() starts a fresh okhttp3 call, so one object can run again, unlike Retrofit's
     * Call, which throws IllegalStateException when executed twice.
     */
    public TwitterResponse<T> execute() throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                return new TwitterResponse<>(response.code(), response.message(), null, text);
            }
            T model;
            try {
                model = GSON.fromJson(text, type);
            } catch (RuntimeException e) {
                throw new IOException("Malformed Twitter answer from " + request.url(), e);
            }
            return new TwitterResponse<>(response.code(), response.message(), model, null);
        }
    }
}
