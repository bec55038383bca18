/*
 * Tests a text against a pattern under one of seven numbered modes. Modes 1 to 4 first reduce both
 * strings to hosts with UrlUtils.extractHost and then compare those hosts. Modes 5 to 7 compare
 * the raw strings. Unknown modes give false, and so does an empty text in every mode except exact
 * equality.
 */
package com.app.core;

import android.text.TextUtils;

import com.aldenex.webframe.UrlUtils;

import java.util.regex.Pattern;

public class TextMatcher {

    public static boolean matchByMode(String text, int matchMode, String pattern) {
        boolean match = false;
        // Mode table: 1 is subdomain match, 2 host equality, 3 host containment, 4 host prefix, 5
        // exact equality, 6 raw containment and 7 raw prefix. Any other value, including 0, leaves
        // match false.
        switch(matchMode) {
            case 1:
                match = matchesPackagePattern(text, pattern);
                break;
            case 2:
                match = equalsNormalized(text, pattern);
                break;
            case 3:
                match = containsNormalized(text, pattern);
                break;
            case 4:
                match = startsWithNormalized(text, pattern);
                break;
            case 5:
                match = equals(text, pattern);
                break;
            case 6:
                match = containsText(text, pattern);
                break;
            case 7:
                match = startsWith(text, pattern);
                break;
            default:
                break;
        }
        return match;
    }

    public static boolean containsText(String text, String pattern) {
        boolean match = false;
        // A non-empty text needs a non-null pattern, because String.contains throws on null. An
        // empty pattern matches any non-empty text.
        if(!TextUtils.isEmpty(text) && text.contains(pattern)) {
            match = true;
        }
        return match;
    }

    /**
     * URL的domain是否为配置中的domain或其子域名
     */
    public static boolean matchesPackagePattern(String text, String pattern) {
        boolean match = false;
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(pattern)) {
            text = UrlUtils.extractHost(text);
            pattern = UrlUtils.extractHost(pattern);
            // Only the pattern host is checked again for emptiness. Pattern.quote makes its dots
            // literal, so exampleXcom cannot match example.com. Extra leading labels may use only
            // word characters, so a-b.example.com does not match example.com.
            if(!TextUtils.isEmpty(pattern)) {
                // The anchored pattern allows extra labels before the configured host. For example, the host
                // example.com matches m.example.com and example.com itself.
                Pattern matchPattern = Pattern.compile("^(\\w+\\.)*" + Pattern.quote(pattern) + "$");
                match = matchPattern.matcher(text).find();
            }
        }
        return match;
    }

    /**
     * A comparison that accepts null: two nulls count as equal, and null never equals a non-null
     * string.
     */
    public static boolean equals(String text, String pattern) {
        return TextUtils.equals(text, pattern);
    }
    /**
     * Empty or null text gives false, and an empty pattern matches any non-empty text.
     */
    public static boolean startsWith(String text, String pattern) {
        boolean exactly = !TextUtils.isEmpty(text) && text.startsWith(pattern);
        return exactly;
    }

    public static boolean equalsNormalized(String text, String pattern) {
        boolean exactly = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(pattern);
        if(exactly) {
            text = UrlUtils.extractHost(text);
            pattern = UrlUtils.extractHost(pattern);
            // The hosts are compared with TextUtils.equals, so if extraction yields null for both
            // sides they count as equal.
            exactly = TextUtils.equals(text, pattern);
        }
        return exactly;
    }

    public static boolean startsWithNormalized(String text, String pattern) {
        boolean match = false;
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(pattern)) {
            text = UrlUtils.extractHost(text);
            pattern = UrlUtils.extractHost(pattern);
            // Prefix test on hosts: a pattern host of example matches both example.com and
            // example.org.
            if(!TextUtils.isEmpty(text) && text.startsWith(pattern)) {
                match = true;
            }
        }
        return match;
    }

    public static boolean containsNormalized(String text, String pattern) {
        boolean match = false;
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(pattern)) {
            text = UrlUtils.extractHost(text);
            pattern = UrlUtils.extractHost(pattern);
            // Substring test on hosts: m.example.com contains example.com, so it matches here
            // although mode 4's prefix test would reject it.
            if(!TextUtils.isEmpty(text) && text.contains(pattern)) {
                match = true;
            }
        }
        return match;
    }
}
