/*
 * Switches status bar icons between dark and light across device makers. A static initializer
 * picks one strategy per class load from the manufacturer and API level, and setLightStatusBar
 * delegates every call to it. Xiaomi devices on API 23 and above get the standard light-status-bar
 * flag followed by the MIUI extra flag, and other devices on API 23 and above get only the
 * standard flag. Xiaomi below 23 uses only the MIUI flag, Meizu below 23 uses its layout flag
 * through reflection, and all remaining devices get a no-op.
 */
package com.app.core;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android状态栏工具类
 */
class StatusBarUtil {
    /**
     * Assigned only in the static block, and every branch assigns it, so it is never null when
     * setLightStatusBar runs.
     */
    private static StatusBarImpl IMPL;

    static {
        // Xiaomi is checked before the API level so MIUI devices on API 23 and above still get the
        // MIUI flag; the Meizu branch is only reached below API 23.
        if (XiaomiStatusBarImpl.isXiaomi()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On MIUI the standard flag is applied first, then the MIUI extra flag
                IMPL = new MarshmallowStatusBarImpl() {
                    private StatusBarImpl xiaomiImpl = new XiaomiStatusBarImpl();

                    @Override
                    public void apply(Window window, boolean isLightStatusBar) {
                        super.apply(window, isLightStatusBar);
                        xiaomiImpl.apply(window, isLightStatusBar);
                    }
                };
            } else {
                // Below API 23 the standard flag does not exist, so only the MIUI flag is applied.
                IMPL = new StatusBarUtil.XiaomiStatusBarImpl();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IMPL = new MarshmallowStatusBarImpl();
        } else if (MeizuStatusBarImpl.isMeizu()) {
            IMPL = new StatusBarUtil.MeizuStatusBarImpl();
        } else {
            // Other makers below API 23 have no handled mechanism here, so every call does
            // nothing.
            IMPL = new StatusBarUtil.StatusBarImpl() {
                @Override
                public void apply(Window window, boolean isLightStatusBar) {
                }
            };
        }

    }

    static void setLightStatusBar(Window window, boolean isLightStatusBar) {
        IMPL.apply(window, isLightStatusBar);
    }

    interface StatusBarImpl {
        void apply(Window window, boolean isLightStatusBar);
    }

    private static class MeizuStatusBarImpl implements StatusBarImpl {
        static boolean isMeizu() {
            String manufacturer = Build.MANUFACTURER;
            return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("meizu");
        }

        @Override
        public void apply(Window window, boolean isLightStatusBar) {
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();

            try {
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is read as a static field, which is why the instance argument is null.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(mLayoutParams);
                if (isLightStatusBar) {
                    value |= bit;
                } else {
                    // bit ^ -1 equals ~bit; for example with bit 0x200 the AND clears only that
                    // bit and keeps every other Meizu flag.
                    value &= (bit ^ -1);
                }

                meizuFlags.setInt(mLayoutParams, value);
                // The modified LayoutParams take effect only once they are set back on the window.
                window.setAttributes(mLayoutParams);
                darkFlag.setAccessible(false);
                meizuFlags.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static class XiaomiStatusBarImpl implements StatusBarImpl {
        static boolean isXiaomi() {
            String manufacturer = Build.MANUFACTURER;
            return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("xiaomi");
        }

        @Override
        public void apply(Window window, boolean isLightStatusBar) {
            Class<? extends Window> clazz = window.getClass();

            try {
                // Any missing class, field or method throws, and the catch only prints the trace,
                // leaving the window unchanged.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                // For example, a light bar calls setExtraFlags(flag, flag) and a dark bar calls
                // setExtraFlags(0, flag), so only that one bit changes in either case.
                extraFlagField.invoke(window, isLightStatusBar ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private static class MarshmallowStatusBarImpl implements StatusBarImpl {
        @Override
        public void apply(Window window, boolean isLightStatusBar) {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // The flag is only touched on API 23 and above; below that, the visibility is written
            // back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isLightStatusBar) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }

            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }
}
