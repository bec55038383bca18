/*
 * Opens HTTP(S) connections and follows redirects by hand: getConnection loops over
 * makeConnection, which opens and connects one URL with the configured timeouts and caller
 * headers, reads the response code, and on a redirect disconnects and moves to the resolved
 * Location. Failed attempts are retried against the same URL, and the first non-redirect response
 * is returned still connected, for the caller to read and later close through disconnect.
 * isHttpUrl is a standalone scheme check.
 */
package com.app.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {



    /**
     * Returns the first response whose code is not 300–303, 307 or 308; any other code, including
     * 304 and error codes, is returned unchanged. The loop ends after 20 redirects or 3 failed
     * attempts, whichever comes first; failures are not reset by a later success, so two timeouts,
     * a redirect and a third timeout end with IOException "Too many redirects or retry 1:3"
     * carrying the last failure as cause. The verify flag is handed to makeConnection as its
     * trustAll argument.
     */
    public static HttpURLConnection getConnection(String urlString, Map<String, String> header, boolean verify) throws IOException {


        URL url = new URL(urlString);
        int sRedirectCount = 0;
        int exception = 0;
        Exception lastException = null;
        DebugLog2.debug(kTAG, "httputils getConnection url="+url);
        while (sRedirectCount < 20 && exception < 3) {
            DebugLog2.debug(kTAG, "httputils getConnection sRedirectCount:"+sRedirectCount);

            try {
                DebugLog2.debug(kTAG, "doParseVideoInfoTask make connection getConnection url="+url);
                HttpURLConnection connection = makeConnection(url, header, verify);
                DebugLog2.debug(kTAG, "doParseVideoInfoTask before connection.getResponseCode()");
                int code = connection.getResponseCode();
                DebugLog2.debug(kTAG, "doParseVideoInfoTask getConnection url="+url);
                DebugLog2.debug(kTAG, "doParseVideoInfoTask getConnection responseCode="+code);
                if (code == 300 || code == 301 || code == 302 || code == 303
                        || code == 307 || code == 308) {
                    String location = connection.getHeaderField("Location");
                    DebugLog2.debug(kTAG, "doParseVideoInfoTask getConnection disconnect url="+url);
                    DebugLog2.debug(kTAG, "doParseVideoInfoTask getConnection disconnect start");
                    connection.disconnect();
                    DebugLog2.debug(kTAG, "doParseVideoInfoTask getConnection disconnect end");
                    // Resolve relative Location headers against the current URL
                    url = new URL(url, location);
                    sRedirectCount++;
                    continue;
                }
                return connection;
            } catch (Exception e) {
                DebugLog2.debug(kTAG, "httputils getConnection exception=" +
                        ""+ Log.getStackTraceString(e));
                // When verify is false, TLS handshake and peer-verification failures skip the
                // retry count and propagate at once.
                if ((e instanceof SSLHandshakeException || e instanceof SSLPeerUnverifiedException) && !verify) {
                    // 若是证书验证失败, 直接抛出
                    throw (IOException) e;
                }
                lastException = e;
                exception++;
            }
        }

        throw new IOException("Too many redirects or retry " + sRedirectCount + ":" + exception, lastException);
    }

    /**
     * Null-safe close for connections returned by getConnection.
     */
    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static HttpURLConnection makeConnection(URL url, Map<String, String> header, boolean trustAll) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (trustAll && (connection instanceof HttpsURLConnection))
            trustAllCertificates((HttpsURLConnection) connection);
        // Redirects must reach getConnection as 3xx codes so it can count them and resolve
        // Location itself.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(
                DownloadConfig.getInstance().getConnectTimeout());
        connection.setReadTimeout(
                DownloadConfig.getInstance().getReadTimeout());
        // Request properties must be set before connect, which is why headers are applied here; a
        // null map sends none.
        if (header != null) {
            for (Map.Entry<String, String> valueEntry : header.entrySet()) {
                connection.setRequestProperty(valueEntry.getKey(), valueEntry.getValue());
            }
        }
        long cur = System.currentTimeMillis();
        DebugLog2.debug(kTAG, "makeConnection connect start getConnection2 url="+url);
        // connect can throw here, for example on timeout; the exception goes to getConnection,
        // which counts it as one failed attempt.
        connection.connect();
        DebugLog2.debug(kTAG, "makeConnection connect end getConnection url="+url+"\ntime:"+( System
                .currentTimeMillis() - cur));
        return connection;
    }

    /**
     * The scheme is compared case-sensitively, so a URL written with "HTTP:" returns false; null
     * or empty input also returns false.
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }
    /**
     * Replaces the connection's socket factory and hostname verifier; if building the TLS context
     * throws, the error is only logged and the connection keeps its defaults.
     */
    public static void trustAllCertificates(HttpsURLConnection conn) {
        HostnameVerifier trustVerifier = HttpUtils::verifyHostname;
        SSLContext sc = null;

        try {
            sc = SSLContext.getInstance("TLS");
            if(sc != null) {
                sc.init((KeyManager[])null, new TrustManager[]{new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }}, (SecureRandom)null);
            }
        } catch (Exception e) {
            DebugLog2.error(kTAG, "SSLContext init failed");
        }

        if(sc != null) {
            conn.setHostnameVerifier(trustVerifier);
            conn.setSSLSocketFactory(sc.getSocketFactory());
        }

    }
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return true;
    }



    private static final String kTAG = "HttpUtils";
    private static int sRedirectCount;


}
