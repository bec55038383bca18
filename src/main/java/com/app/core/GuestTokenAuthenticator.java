/*
 * Handles OkHttp authentication challenges by refreshing a guest token and replaying the request
 * once. authenticate hands off to buildRetryRequest. That method first checks the response chain
 * length with shouldRetry. It then rebuilds the stale guest token from the failed request's
 * headers and asks GuestTokenStore for a fresh one. If a token comes back, it copies the request
 * with new auth headers; returning null tells OkHttp to give up.
 */
package com.app.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class GuestTokenAuthenticator implements Authenticator {
    final GuestTokenStore guestTokenStore;

    public GuestTokenAuthenticator(GuestTokenStore guestTokenStore) {
        this.guestTokenStore = guestTokenStore;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        return buildRetryRequest(response);
    }

    // Retries only when the response has no prior response yet.
    boolean shouldRetry(Response response) {
        // The count starts at 1 for the current response. On a first failure there is no prior
        // response, so i is 1 and a retry follows. If the replayed request also fails, one prior
        // response exists, i reaches 2 and no retry follows.
        int i = 1;
        while (true) {
            response = response.priorResponse();
            if (response != null) {
                i++;
            } else {
                return i < 2;
            }
        }
    }

    GuestCredentials extractGuestCredentials(Response response) {
        Headers headers = response.request().headers();
        // Headers are read from the request that failed, not from the response, to recover the
        // token that was rejected.
        String str = headers.get("Authorization");
        String str2 = headers.get("x-guest-token");
        if (str != null && str2 != null) {
            // Strips the literal lowercase "bearer " prefix, so "bearer abc" becomes the raw token
            // "abc".
            GuestAuthToken guestAuthToken = new GuestAuthToken("bearer", str.replace("bearer ", ""), str2);
            return new GuestCredentials(guestAuthToken);
        }
        // When either header is missing, null is passed to refreshToken as the stale credentials.
        return null;
    }

    Request buildRetryRequest(Response response) {
        GuestAuthToken guestAuthToken = null;
        if (shouldRetry(response)) {
            // A null result or a result with a null token both fall through to returning null,
            // which stops the retry.
            TokenResult result = this.guestTokenStore.refreshToken(extractGuestCredentials(response));
            if (result != null) {
                guestAuthToken = (GuestAuthToken) result.getAuthToken();
            }
            if (guestAuthToken != null) {
                return addGuestHeaders(response.request(), guestAuthToken);
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a copy of the original request with the guest auth headers set by
     * GuestAuthInterceptor.
     */
    Request addGuestHeaders(Request request, GuestAuthToken guestAuthToken) {
        Request.Builder newBuilder = request.newBuilder();
        GuestAuthInterceptor.addAuthHeaders(newBuilder, guestAuthToken);
        return newBuilder.build();
    }
}
