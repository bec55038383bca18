/*
 * Records once whether the running device reports API level 27 or above.
 */
package com.app.core;

import android.os.Build;

public interface ApiFlags {
    boolean SUPPORTS_API_27 = Build.VERSION.SDK_INT >= 27;
}
