/*
 * Builds a spannable copy of a text in which the first case-insensitive match of a search term
 * takes the given colour.
 */
package com.app.core;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the first occurrence of highlightText in text, ignoring case (ThemeUtils.setHighlightedText).
 */
public final class TextHighlighter {
    public static CharSequence highlight(String text, String highlightText, int color) {
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(highlightText)) {
            // Both sides are lowercased with the default locale. For example, "Cat Video" with
            // "video" gives start 4 and end 9.
            int start = text.toLowerCase().indexOf(highlightText.toLowerCase());
            int end = start + highlightText.length();
            // The end check keeps the span inside the original text if lowercasing changed its
            // length.
            if (start >= 0 && end <= text.length()) {
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private TextHighlighter() {
    }
}
