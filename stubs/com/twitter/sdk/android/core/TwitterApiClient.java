/**
 * Stand-in for Twitter Kit's TwitterApiClient: builds the statuses and account services on
 * okhttp3. The no-argument client signs every request with a guest token (fetched once through
 * OAuth2Service, fetched again after a 401/403); the OkHttpClient constructor uses the caller's
 * client as it is (e.g. one carrying the app's own auth interceptors). Requests go to
 * Twitter.getApiBaseUrl().
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Service;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TwitterApiClient {
    private static OkHttpClient guestClient;

    private final OkHttpClient client;

    /** A client authorised as a guest; Twitter.initialize must have been called. */
    public TwitterApiClient() {
        this(sharedGuestClient());
    }

    public TwitterApiClient(OkHttpClient client) {
        this.client = client;
    }

    private static synchronized OkHttpClient sharedGuestClient() {
        if (guestClient == null) {
            OkHttpClient plain = new OkHttpClient();
            GuestAuth auth = new GuestAuth(new OAuth2Service(plain, Twitter.getAuthConfig()));
            guestClient = plain.newBuilder().addInterceptor(auth).build();
        }
        return guestClient;
    }

    public StatusesService getStatusesService() {
        return (id, trimUser, includeMyRetweet, includeEntities) -> {
            HttpUrl.Builder url = url("1.1/statuses/show.json");
            query(url, "id", id);
            query(url, "trim_user", trimUser);
            query(url, "include_my_retweet", includeMyRetweet);
            query(url, "include_entities", includeEntities);
            return new TwitterCall<>(client, new Request.Builder().url(url.build()).get().build(), Tweet.class);
        };
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> {
            HttpUrl.Builder url = url("1.1/account/verify_credentials.json");
            query(url, "include_entities", includeEntities);
            query(url, "skip_status", skipStatus);
            query(url, "include_email", includeEmail);
            return new TwitterCall<>(client, new Request.Builder().url(url.build()).get().build(), User.class);
        };
    }

    private static HttpUrl.Builder url(String path) {
        return HttpUrl.get(Twitter.getApiBaseUrl()).newBuilder().addPathSegments(path);
    }

    private static void query(HttpUrl.Builder url, String name, Object value) {
        if (value != null) url.addQueryParameter(name, String.valueOf(value));
    }

    /** Adds the guest headers; on 401/403 fetches a new guest token and tries once more. */
    private static final class GuestAuth implements Interceptor {
        private final OAuth2Service service;
        private GuestAuthToken token;

        GuestAuth(OAuth2Service service) {
            this.service = service;
        }

        private synchronized GuestAuthToken token(GuestAuthToken rejected) throws IOException {
            if (token == null || token == rejected) token = service.requestGuestAuthToken();
            return token;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            GuestAuthToken t = token(null);
            Response response = chain.proceed(sign(chain.request(), t));
            if (response.code() == 401 || response.code() == 403) {
                response.close();
                response = chain.proceed(sign(chain.request(), token(t)));
            }
            return response;
        }

        private static Request sign(Request request, GuestAuthToken t) {
            return request.newBuilder()
                    .header("Authorization", "Bearer " + t.getAccessToken())
                    .header("x-guest-token", t.getGuestToken())
                    .build();
        }
    }
}
