package com.squareup.leakcanary;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for LeakCanary 1.x (no registry serves it): only isInAnalyzerProcess, true in the
 * process named "<package>:leakcanary" where LeakCanary runs its heap analysis.
 */
public final class LeakCanary {
    private LeakCanary() {
    }

    public static boolean isInAnalyzerProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return (context.getPackageName() + ":leakcanary").equals(info.processName);
            }
        }
        return false;
    }
}
