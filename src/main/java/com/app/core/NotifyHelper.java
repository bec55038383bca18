/*
 * A static helper that exposes showMessage, taking a context, a title and a text.
 */
package com.app.core;

import android.content.Context;

public class NotifyHelper {

    public static void showMessage(Context context, final String title, final String text) {
    }
}
