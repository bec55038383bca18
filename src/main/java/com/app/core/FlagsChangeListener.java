/*
 * Callback interface that receives the screenOn and iconOn flags together in one call.
 */
package com.app.core;

public interface FlagsChangeListener {
    void onFlagsChanged(boolean screenOn, boolean iconOn);
}
