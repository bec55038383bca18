/*
 * Declares a shown-state query and a notification when that state changes.
 */
package com.app.core;

public interface HomeNavCallback {
    boolean isShowing();

    void onShowChanged(boolean show);
}
