/** Stand-in for the response of a Twitter Kit API call: HTTP status, parsed body or error text. */
package com.twitter.sdk.android.core;

public final class TwitterResponse<T> {
    private final int code;
    private final String message;
    private final T body;
    private final String errorBody;

    public TwitterResponse(int code, String message, T body, String errorBody) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The model parsed from a successful answer, else null. */
    public T body() {
        return body;
    }

    /** The raw text of an unsuccessful answer, else null. */
    public String errorBody() {
        return errorBody;
    }
}
