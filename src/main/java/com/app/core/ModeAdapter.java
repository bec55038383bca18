/*
 * Returns 1 in place of mode 2 when CameraX lists the auto-flash photo crash quirk for this
 * device; every other value is returned unchanged.
 */
package com.app.core;

import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;

public class ModeAdapter
{
    public int adjust(int mode)
    {
        CrashWhenTakingPhotoWithAutoFlashAEModeQuirk config = DeviceQuirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class);
        return config != null && mode == 2 ?
                1 : mode;
    }
}
