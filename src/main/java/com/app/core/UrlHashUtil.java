package com.app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * URL keys: the MD5 of a URL as 32 lowercase hex characters, and its host or domain.
 */
public final class UrlHashUtil {
    private UrlHashUtil() {
    }

    /**
     * MD5 of the URL's UTF-8 bytes as lowercase hex; a null URL hashes as "".
     */
    public static String hash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((url == null ? "" : url).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }

    /** Same as hash. */
    public static String hashOf(String url) {
        return hash(url);
    }

    /**
     * The lowercase host of the URL, or "" when it has none.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }

    /**
     * The host without a leading "www.": "https://www.example.com/a" gives "example.com".
     */
    public static String getDomain(String url) {
        String host = getHost(url);
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
