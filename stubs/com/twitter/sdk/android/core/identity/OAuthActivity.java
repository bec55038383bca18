/**
 * Stand-in for Twitter Kit's OAuthActivity: the OAuth 1.0a web login. It reads the
 * TwitterAuthConfig from the "auth_config" extra, gets a request token (POST {base}/oauth/request_token),
 * shows {base}/oauth/authorize in a WebView, catches the twittersdk://callback redirect and trades
 * the verifier for an access token (POST {base}/oauth/access_token). It finishes with RESULT_OK
 * and the extras "tk" (token), "ts" (secret), "screen_name" and "user_id", or with RESULT_CANCELED
 * (and "auth_error" when something failed).
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

public class OAuthActivity extends Activity {
    static final String CALLBACK = "twittersdk://callback";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final SecureRandom RANDOM = new SecureRandom();

    private TwitterAuthConfig config;
    private String requestToken;
    private String requestSecret;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra("auth_config");
        if (config == null) {
            fail("auth_config extra missing");
            return;
        }
        final WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(CALLBACK)) return false;
                onCallback(Uri.parse(url));
                return true;
            }
        });
        setContentView(web);
        new Thread(() -> {
            try {
                Map<String, String> answer = post("/oauth/request_token", null, null, "oauth_callback", CALLBACK);
                requestToken = answer.get("oauth_token");
                requestSecret = answer.get("oauth_token_secret");
                if (requestToken == null) throw new IOException("no oauth_token in request_token answer");
                String authorize = Twitter.getApiBaseUrl() + "/oauth/authorize?oauth_token=" + encode(requestToken);
                runOnUiThread(() -> web.loadUrl(authorize));
            } catch (IOException e) {
                runOnUiThread(() -> fail(e.toString()));
            }
        }).start();
    }

    private void onCallback(Uri uri) {
        final String verifier = uri.getQueryParameter("oauth_verifier");
        if (verifier == null) {
            fail(uri.getQueryParameter("denied") != null ? "denied by user" : "no oauth_verifier");
            return;
        }
        new Thread(() -> {
            try {
                Map<String, String> answer = post("/oauth/access_token", requestToken, requestSecret,
                        "oauth_verifier", verifier);
                if (answer.get("oauth_token") == null) throw new IOException("no oauth_token in access_token answer");
                Intent data = new Intent()
                        .putExtra("tk", answer.get("oauth_token"))
                        .putExtra("ts", answer.get("oauth_token_secret"))
                        .putExtra("screen_name", answer.get("screen_name"))
                        .putExtra("user_id", answer.get("user_id"));
                runOnUiThread(() -> finishWith(RESULT_OK, data));
            } catch (IOException e) {
                runOnUiThread(() -> fail(e.toString()));
            }
        }).start();
    }

    private void fail(String message) {
        // The auth_error extra holds a String in this stub, whereas Twitter Kit puts a
        // TwitterAuthException under that key.
        finishWith(RESULT_CANCELED, new Intent().putExtra("auth_error", message));
    }

    private void finishWith(int code, Intent data) {
        if (done) return;
        done = true;
        setResult(code, data);
        finish();
    }

    /** Signed POST whose one extra oauth_* parameter goes into the Authorization header; answers are form-encoded. */
    private Map<String, String> post(String path, String token, String tokenSecret, String extraName, String extraValue)
            throws IOException {
        String url = Twitter.getApiBaseUrl() + path;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("oauth_consumer_key", config.getConsumerKey());
        params.put("oauth_nonce", Long.toString(System.nanoTime()) + Math.abs(RANDOM.nextLong()));
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        params.put("oauth_version", "1.0");
        if (token != null) params.put("oauth_token", token);
        params.put(extraName, extraValue);

        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (joined.length() > 0) joined.append('&');
            joined.append(encode(p.getKey())).append('=').append(encode(p.getValue()));
        }
        String base = "POST&" + encode(url) + "&" + encode(joined.toString());
        String key = encode(config.getConsumerSecret()) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
        params.put("oauth_signature", hmacSha1(key, base));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (header.length() > 6) header.append(", ");
            header.append(encode(p.getKey())).append("=\"").append(encode(p.getValue())).append('"');
        }
        Request request = new Request.Builder().url(url).header("Authorization", header.toString())
                .post(new FormBody.Builder().build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " from " + url);
            Map<String, String> answer = new TreeMap<>();
            Uri parsed = Uri.parse("x://x?" + text.trim());
            for (String name : parsed.getQueryParameterNames()) answer.put(name, parsed.getQueryParameter(name));
            return answer;
        }
    }

    private static String hmacSha1(String key, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return ByteString.of(mac.doFinal(text.getBytes("UTF-8"))).base64();
        } catch (Exception e) {
            throw new IOException("cannot sign OAuth request", e);
        }
    }

    /** RFC 3986 percent-encoding, as OAuth 1.0a requires. */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
