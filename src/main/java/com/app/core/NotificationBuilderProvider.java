/*
 * Declares one method that returns a Notification.Builder for callers.
 */
package com.app.core;

import android.app.Notification;

public interface NotificationBuilderProvider {

    Notification.Builder createBuilder();
}
