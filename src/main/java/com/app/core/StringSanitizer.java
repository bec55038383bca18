/*
 * Removes Unicode punctuation and a set of ASCII and full-width symbol characters; null or empty
 * input, or a regex failure, yields an empty string.
 */
package com.app.core;

import android.text.TextUtils;

public class StringSanitizer {
    public static String stripPunctuation(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            // Punctuation plus ASCII and full-width symbols
            String punctuated = "[\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×]";
            return s.replaceAll(punctuated, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
