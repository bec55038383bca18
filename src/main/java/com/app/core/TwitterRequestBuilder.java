/*
 * Produces the OAuth Authorization header for a Twitter API request by building a
 * TwitterOAuthSigner from the credentials, HTTP method, URL, nonce and parameters, then asking it
 * for the header.
 */
package com.app.core;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.Map;

public class TwitterRequestBuilder {

    /**
     * Builds the authorization header for a request.
     */
    public String buildAuthHeader(TwitterAuthConfig authConfig,
            TwitterAuthToken authToken,
            String method,
            String baseUrl,
            String nonce,
            Map<String, String> requestParams) {
        final TwitterOAuthSigner request = createRequest(authConfig, authToken, method,
                baseUrl, nonce, requestParams);
        return request.getAuthorizationHeader();
    }

    /**
     * Creates a new {@code TwitterOAuthSigner} object.
     */
    TwitterOAuthSigner createRequest(TwitterAuthConfig authConfig, TwitterAuthToken authToken,
            String method, String baseUrl, String nonce, Map<String, String> requestParams) {
        // Builds a new signer on each call, so nothing is shared between headers.
        return new TwitterOAuthSigner(authConfig, authToken, method, baseUrl, nonce, requestParams);
    }
}
