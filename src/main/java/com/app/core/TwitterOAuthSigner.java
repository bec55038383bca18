/*
 * Builds an OAuth 1.0 Authorization header value, signed with HMAC-SHA1, for the one request
 * described by the constructor arguments. getAuthorizationHeader creates a nonce and a timestamp
 * in seconds and feeds both to buildSignatureBaseString. computeSignature then signs that string
 * with a key made of the consumer secret and the optional token secret, and
 * buildAuthorizationHeader receives the same nonce, timestamp and signature. The token is optional
 * throughout: when it is null, the token entries are left out and the token secret is null.
 * Nothing is cached, so each call yields a fresh nonce and signature.
 */
package com.app.core;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

class TwitterOAuthSigner {

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;
    private final String callbackUrl;
    private final String httpMethod;
    private final String requestUrl;
    private final Map<String, String> extraParams;
    /**
     * Shared by every instance and every call; it supplies the random half of the nonce.
     */
    private static final SecureRandom random = new SecureRandom();

    TwitterOAuthSigner(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callbackUrl, String httpMethod, String requestUrl, Map<String, String> extraParams) {
        this.authConfig = authConfig;
        this.authToken = authToken;
        this.callbackUrl = callbackUrl;
        this.httpMethod = httpMethod;
        this.requestUrl = requestUrl;
        this.extraParams = extraParams;
    }

    /**
     * Appends one header entry as a space, the encoded key, =, the quoted encoded value and a
     * trailing comma. A null value adds nothing, so optional fields such as the callback and the
     * token simply vanish.
     */
    private void appendParam(final StringBuilder sb, final String k, final String v) {
        if (v != null) {
            sb.append(' ');
            sb.append(PercentEncoder.encode(k));
            sb.append("=\"");
            sb.append(PercentEncoder.encode(v));
            sb.append("\",");
        }
    }

    /**
     * Joins the sorted map into the parameter part of the base string. Each key and value is
     * encoded twice, once as a parameter and once for embedding in the base string, and pairs are
     * joined with the encoded separators %3D and %26. The counter suppresses %26 after the last
     * pair, so two entries take the shape k1%3Dv1%26k2%3Dv2, with each key and value doubly
     * encoded.
     */
    private String encodeParams(final TreeMap<String, String> params) {
        final StringBuilder encodedParams = new StringBuilder();
        final int maxIndex = params.size();
        int i = 0;
        for (final Map.Entry<String, String> param : params.entrySet()) {
            encodedParams.append(PercentEncoder.encode(PercentEncoder.encode(param.getKey())));
            encodedParams.append("%3D");
            encodedParams.append(PercentEncoder.encode(PercentEncoder.encode(param.getValue())));
            if (++i < maxIndex) {
                encodedParams.append("%26");
            }
        }
        return encodedParams.toString();
    }

    private String generateNonce() {
        // Concatenates the nanosecond clock and a random long, so two calls in the same instant
        // still differ.
        return String.valueOf(System.nanoTime()) + String.valueOf(Math.abs(random.nextLong()));
    }

    private String getSigningKey() {
        String secret = null;
        if (authToken != null) {
            secret = authToken.secret;
        }

        // The & separator is always present, even when no token secret exists.
        return PercentEncoder.encodeComponent(authConfig.getConsumerSecret()) +
                "&" + PercentEncoder.encodeComponent(secret);
    }

    private String generateTimestamp() {
        // Whole seconds since the epoch, truncated: 1700000000999 ms gives 1700000000.
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /**
     * Each of the three caught failures is logged and yields an empty string. That string is
     * non-null, so the header still carries an empty oauth_signature entry.
     */
    String computeSignature(final String signatureBaseString) {
        try {
            final String signingKey = getSigningKey();

            final byte[] signatureBaseBytes = signatureBaseString.getBytes("UTF8");
            final byte[] signingKeyBytes = signingKey.getBytes("UTF8");

            final SecretKeySpec signingKeySpec = new SecretKeySpec(signingKeyBytes, "HmacSHA1");
            final Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKeySpec);

            final byte[] rawSignature = mac.doFinal(signatureBaseBytes);
            final ByteString signatureBytes = ByteString.of(rawSignature);

            return signatureBytes.base64();
        } catch (InvalidKeyException e) {
            com.twitter.sdk.android.core.Twitter.getLogger().e("Twitter", "Failed to calculate signature", e);
        } catch (NoSuchAlgorithmException e) {
            com.twitter.sdk.android.core.Twitter.getLogger().e("Twitter", "Failed to calculate signature", e);
        } catch (UnsupportedEncodingException e) {
            com.twitter.sdk.android.core.Twitter.getLogger().e("Twitter", "Failed to calculate signature", e);
        }

        return "";
    }

    String buildAuthorizationHeader(String nonce, String timestamp, String signature) {
        final StringBuilder authorizationHeaderBuilder = new StringBuilder("OAuth");
        appendParam(authorizationHeaderBuilder, "oauth_callback", callbackUrl);
        appendParam(authorizationHeaderBuilder, "oauth_consumer_key", authConfig.getConsumerKey());
        appendParam(authorizationHeaderBuilder, "oauth_nonce", nonce);
        appendParam(authorizationHeaderBuilder, "oauth_signature", signature);
        appendParam(authorizationHeaderBuilder, "oauth_signature_method", "HMAC-SHA1");
        appendParam(authorizationHeaderBuilder, "oauth_timestamp", timestamp);
        String token = null;
        if (authToken != null) {
            token = authToken.token;
        }
        appendParam(authorizationHeaderBuilder, "oauth_token", token);
        appendParam(authorizationHeaderBuilder, "oauth_version", "1.0");

        // Every appended entry ends in a comma, and the constant signature-method and version
        // entries are always appended, so dropping the last character removes exactly that
        // trailing comma.
        return authorizationHeaderBuilder.substring(0, authorizationHeaderBuilder.length() - 1);
    }

    String buildSignatureBaseString(final String nonce, final String timestamp) {
        final URI url = URI.create(requestUrl);
        // Starts from the URL's own query parameters; the TreeMap keeps keys sorted, which fixes
        // the order in which encodeParams writes them. Later puts overwrite earlier ones, so extra
        // params override query values and the oauth entries override both.
        final TreeMap<String, String> params = PercentEncoder.parseQuery(url, true);

        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (callbackUrl != null) {
            params.put("oauth_callback", callbackUrl);
        }
        params.put("oauth_consumer_key", authConfig.getConsumerKey());
        params.put("oauth_nonce", nonce);
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", timestamp);
        if (authToken != null && authToken.token != null) {
            params.put("oauth_token", authToken.token);
        }
        params.put("oauth_version", "1.0");

        // The query string is dropped here because its parameters already sit in the map.
        final String baseUrl = url.getScheme() + "://" + url.getHost() + url.getPath();

        // Locale.ENGLISH keeps the upper-casing independent of the device locale.
        return httpMethod.toUpperCase(Locale.ENGLISH) + "&" + PercentEncoder.encode(baseUrl) + "&" + encodeParams(params);
    }

    public String getAuthorizationHeader() {
        // The same nonce and timestamp must reach both the signed base string and the header, or
        // the signature will not match the header's values.
        final String nonce = generateNonce();
        final String timestamp = generateTimestamp();
        final String signatureBaseString = buildSignatureBaseString(nonce, timestamp);
        final String signature = computeSignature(signatureBaseString);
        return buildAuthorizationHeader(nonce, timestamp, signature);
    }
}
