/**
 * Stand-in for Twitter Kit's OAuth2Service (guest auth): gets an app-only bearer token from
 * POST {base}/oauth2/token with the consumer key and secret, then a guest token from
 * POST {base}/1.1/guest/activate.json, through okhttp3.
 */
package com.twitter.sdk.android.core.internal.oauth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

public class OAuth2Service {
    private final OkHttpClient client;
    private final TwitterAuthConfig authConfig;

    public OAuth2Service(OkHttpClient client, TwitterAuthConfig authConfig) {
        this.client = client;
        this.authConfig = authConfig;
    }

    /**
     * Runs both requests on the calling thread and throws IOException in this stub, while Twitter
     * Kit's requestGuestAuthToken is asynchronous and reports through a Callback.
     */
    public GuestAuthToken requestGuestAuthToken() throws IOException {
        String base = Twitter.getApiBaseUrl();
        String credentials = URLEncoder.encode(authConfig.getConsumerKey(), "UTF-8") + ":"
                + URLEncoder.encode(authConfig.getConsumerSecret(), "UTF-8");
        JsonObject bearer = post(new Request.Builder().url(base + "/oauth2/token")
                .header("Authorization", "Basic " + ByteString.encodeUtf8(credentials).base64())
                .post(new FormBody.Builder().add("grant_type", "client_credentials").build())
                .build());
        String tokenType = bearer.has("token_type") ? bearer.get("token_type").getAsString() : "bearer";
        if (!bearer.has("access_token")) throw new IOException("Guest auth: no access_token in answer");
        String accessToken = bearer.get("access_token").getAsString();

        JsonObject guest = post(new Request.Builder().url(base + "/1.1/guest/activate.json")
                .header("Authorization", "Bearer " + accessToken)
                .post(RequestBody.create(new byte[0], null))
                .build());
        if (!guest.has("guest_token")) throw new IOException("Guest auth: no guest_token in answer");
        return new GuestAuthToken(tokenType, accessToken, guest.get("guest_token").getAsString());
    }

    private JsonObject post(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new IOException("Guest auth failed: HTTP " + response.code() + " from " + request.url());
            }
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("Guest auth: malformed answer from " + request.url(), e);
            }
        }
    }
}
