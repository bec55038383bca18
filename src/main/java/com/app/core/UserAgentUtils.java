/*
 * Produces the app's user agent. buildAppUserAgent tries the WebView default, then the http.agent
 * property with " Mobile" appended, then one assembled from Build and Locale values, appends
 * package and version fields, and escapes the result to printable ASCII.
 */
package com.app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.Locale;

/**
 * Builds the user agent string used by the app.
 */
public class UserAgentUtils {

    /**
     * Example: release "13", locale en_US, model "M1" and id "ABC1" on a release build give
     * "Mozilla/5.0 (Linux; U; Android 13; en-us; M1 Build/ABC1) AppleWebKit/533.1 (KHTML, like
     * Gecko) Version/5.0 Mobile Safari/533.1".
     */
    private static String buildDefaultUserAgent() {
        String verstring = Build.VERSION.RELEASE;
        StringBuilder string = new StringBuilder();
        // An empty release string is written as 1.0.
        if (!TextUtils.isEmpty(verstring) && verstring.length() > 0) {
            string.append(verstring);
        } else {
            string.append("1.0");
        }
        string.append("; ");
        // Language and region are lowercased with the same locale; the region and its hyphen are
        // skipped when empty, and a null locale gives "en".
        Locale l = Locale.getDefault();
        if (l != null) {
            String language = l.getLanguage();
            if (language != null) {
                string.append(language.toLowerCase(l));
                String region = l.getCountry();
                if (!TextUtils.isEmpty(region)) {
                    string.append("-");
                    string.append(region.toLowerCase(l));
                }
            }
        } else {
            string.append("en");
        }
        /* On release builds, append the device model */
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                string.append("; ");
                string.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            string.append(" Build/");
            string.append(id);
        }
        // "Mobile " carries its own trailing space so it sits directly before Safari.
        return String.format(Locale.getDefault(),
                "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
                string,
                "Mobile ");
    }

    // Keeps printable ASCII characters and writes all others as unicode escapes.
    private static String escapeNonAscii(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        StringBuilder sb = new StringBuilder();
        int inputLength = input.length();
        for (int i = 0; i < inputLength; i++) {
            char c = input.charAt(i);
            if (c > 0x1F && c < 0x7F) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.getDefault(), "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Creates the custom value of the user agent.
     *
     * @param context     Context instance.
     * @param packageName Custom package name.
     */
    public static String buildAppUserAgent(Context context, String packageName, String buildCode, int versionCode) {
        // Each source is tried only while the previous one gave null or an empty string.
        String ua = getWebViewUserAgent(context);
        if (TextUtils.isEmpty(ua)) {
            ua = getSystemUserAgent();
        }
        if (TextUtils.isEmpty(ua)) {
            ua = buildDefaultUserAgent();
        }
        StringBuilder sb = new StringBuilder();
        // With no user agent or a null packageName the builder stays empty and "" is returned.
        // Package a.b, name 2.1 and code 21 append " package/a.b versionName/2.1 versionCode/21";
        // Locale.US keeps the number in ASCII digits.
        if (!TextUtils.isEmpty(ua) && packageName != null) {
            sb.append(ua);
            sb.append(String.format(Locale.US, " package/%s versionName/%s versionCode/%d", packageName, buildCode, versionCode));
        }
        return escapeNonAscii(sb.toString());
    }

    /**
     * 获取系统UA
     */
    private static String getSystemUserAgent() {
        try {
            // An empty or null property is returned unchanged so the caller falls through; an
            // exception is logged and gives null.
            String ua = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(ua)) {
                return ua + " Mobile";
            }
            return ua;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 WebView默认UA
     */
    private static String getWebViewUserAgent(Context context) {
        try {
            // Any exception from WebView is logged and gives null, which sends the caller on to
            // the next source.
            String ua = WebSettings.getDefaultUserAgent(context);
            return ua;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
