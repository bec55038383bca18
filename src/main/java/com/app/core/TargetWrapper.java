/*
 * Holds a ViewProvider given at construction; nothing here reads it.
 */
package com.app.core;

public class TargetWrapper {

    private ViewProvider target;

    public TargetWrapper(ViewProvider activity) {
        target = activity;
    }
}
