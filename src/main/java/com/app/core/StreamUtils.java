package com.app.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text encoding helpers for strings handed to web pages.
 */
public class StreamUtils {

    /** The url form-encoded as UTF-8; null stays null. */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
}
