/*
 * Declares an interface of four void, no-argument callback methods for implementers.
 */
package com.app.core;

public interface AdLifecycleListener {
    void onAdShow();
    void onAdHide();
    void onAdClick();
    void onAdRelease();
}
