/*
 * Declares a boolean readiness check and a show call that receives an Activity and a ViewGroup
 * container.
 */
package com.app.core;

import android.app.Activity;
import android.view.ViewGroup;

public interface BannerHost {

    boolean canShow();

    void show(Activity activity, ViewGroup container);
}
