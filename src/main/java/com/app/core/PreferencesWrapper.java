package com.app.core;

import android.content.SharedPreferences;

/**
 * 说明: Access to a SharedPreferences instance and its editor.
 */
public interface PreferencesWrapper {
    /**
     * commit takes an editor, presumably from edit(), and reports success.
     */
    SharedPreferences get();

    SharedPreferences.Editor edit();

    boolean commit(SharedPreferences.Editor editor);
}
