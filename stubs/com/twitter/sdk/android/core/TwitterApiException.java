/**
 * Stand-in for Twitter Kit's TwitterApiException: an unsuccessful API answer, with its HTTP
 * status and the first entry of the {"errors":[{"code":..,"message":..}]} body. It takes any
 * response object that has code() and errorBody() (TwitterResponse, okhttp3.Response, or a
 * retrofit-like response of the app).
 */
package com.twitter.sdk.android.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;

/**
 * Unlike Twitter Kit, which takes only a retrofit2.Response, any object is accepted here and its
 * code() and errorBody() are read by reflection; there is no getTwitterRateLimit() or
 * getResponse().
 */
public class TwitterApiException extends TwitterException {
    private final int statusCode;
    private int errorCode;
    private String errorMessage;

    public TwitterApiException(Object response) {
        this(statusOf(response), errorBodyOf(response));
    }

    private TwitterApiException(int statusCode, String errorBody) {
        super("HTTP request failed, Status: " + statusCode);
        this.statusCode = statusCode;
        try {
            JsonElement root = errorBody == null ? null : JsonParser.parseString(errorBody);
            if (root != null && root.isJsonObject()) {
                JsonElement errors = ((JsonObject) root).get("errors");
                if (errors != null && errors.isJsonArray() && ((JsonArray) errors).size() > 0) {
                    JsonObject first = ((JsonArray) errors).get(0).getAsJsonObject();
                    if (first.has("code")) errorCode = first.get("code").getAsInt();
                    if (first.has("message")) errorMessage = first.get("message").getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: no error code or message
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Twitter's error code from the body, 0 when there is none. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private static int statusOf(Object response) {
        if (response instanceof TwitterResponse) return ((TwitterResponse<?>) response).code();
        if (response instanceof okhttp3.Response) return ((okhttp3.Response) response).code();
        Object code = invoke(response, "code");
        return code instanceof Number ? ((Number) code).intValue() : 0;
    }

    private static String errorBodyOf(Object response) {
        try {
            if (response instanceof TwitterResponse) return ((TwitterResponse<?>) response).errorBody();
            if (response instanceof okhttp3.Response) {
                okhttp3.ResponseBody body = ((okhttp3.Response) response).body();
                return body == null ? null : body.string();
            }
            Object body = invoke(response, "errorBody");
            if (body instanceof okhttp3.ResponseBody) return ((okhttp3.ResponseBody) body).string();
            return body == null ? null : body.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static Object invoke(Object target, String name) {
        if (target == null) return null;
        try {
            Method m = target.getClass().getMethod(name);
            return m.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
