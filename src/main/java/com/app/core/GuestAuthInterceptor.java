/*
 * OkHttp interceptor that adds guest authorization headers to outgoing requests when the store
 * holds a token. intercept asks GuestTokenStore for the current TokenResult and casts its auth
 * token to GuestAuthToken. If a token is present, it rebuilds the request through addAuthHeaders
 * before proceeding; otherwise the original request passes through unchanged.
 */
package com.app.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GuestAuthInterceptor implements Interceptor {
    final GuestTokenStore sessionProvider;

    public GuestAuthInterceptor(GuestTokenStore sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TokenResult tokenResult = sessionProvider.getTokenResult();
        // A null result or null token skips the headers.
        GuestAuthToken oauthToken = tokenResult == null ? null : (GuestAuthToken) tokenResult.getAuthToken();

        if (oauthToken != null) {
            Request.Builder requestBuilder = request.newBuilder();
            addAuthHeaders(requestBuilder, oauthToken);
            request = requestBuilder.build();
        }

        return chain.proceed(request);
    }

    static void addAuthHeaders(Request.Builder requestBuilder, GuestAuthToken token) {
        final String authorization = token.getTokenType() + " " + token.getAccessToken();
        // header() replaces any existing value of that name, so type "bearer" and token "abc"
        // yield exactly "bearer abc".
        requestBuilder.header("Authorization", authorization);
        requestBuilder.header("x-guest-token", token.getGuestToken());
    }
}
