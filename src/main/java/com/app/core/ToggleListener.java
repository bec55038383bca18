/*
 * Refresh component that also takes a boolean flag and returns a boolean result.
 */
package com.app.core;

public interface ToggleListener extends com.scwang.smart.refresh.layout.api.RefreshComponent {
    boolean applyFlag(boolean flag);
}
