/*
 * Masks strings longer than 16 characters to their first seven, "***" and their last seven; null
 * and shorter strings return unchanged.
 */
package com.app.core;

import android.text.TextUtils;

public class TextMasker {

    public static String maskMiddle(String src) {
        String mask = "***";
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        if (src.length() > 16) {
            src = src.substring(0, 7) + mask + src.substring(src.length() - 7);
        }
        return src;
    }
}
