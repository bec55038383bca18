/*
 * Detects EMUI, Flyme and MIUI builds and their versions by reading system properties through
 * reflection. The isX checks treat a non-empty property as proof of that ROM. The getter methods
 * return an empty string on other ROMs, which the version-threshold checks read as false. Every
 * lookup goes through getSystemProperty, which falls back to an empty string when reflection
 * fails.
 */
package com.app.core;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * for emui
     */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    /**
     * for flyme
     */
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";
    /**
     * for miui
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * get emui version
     *
     * @return emui version
     */
    public static String getEmuiVersion() {
        if (isEmui()) {
            return getSystemProperty(KEY_EMUI_VERSION_CODE, "");
        }
        return "";
    }

    /**
     * get flyme display id
     */
    private static String getDisplayId() {
        return getSystemProperty(KEY_FLYME_ID_FALG_KEY, "");
    }

    /**
     * get flyme internal version
     */
    public static String getFlymeVersion() {
        if (isFlyme()) {
            return getSystemProperty(KEY_FLYME_ID_FALG_KEY, "");
        }
        return "";
    }

    /**
     * is emui
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION_CODE, ""));
    }

    /**
     * is emui 3.0
     */
    public static boolean isEmui3_0() {
        if (getEmuiVersion().contains("EmotionUI_3.0")) {
            return true;
        }
        return false;
    }

    /**
     * is emui 3.1
     */
    public static boolean isEmui3_1() {
        String currentVersion = getEmuiVersion();
        // EMUI 3.1 matches the exact value "EmotionUI 3" or the substring "EmotionUI_3.1"; any
        // other value is false.
        if (currentVersion.equals("EmotionUI 3") || currentVersion.contains("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    /**
     * is emui 3.0 or 3.1
     */
    public static boolean isEmui3Family() {
        if (isEmui3_0() || isEmui3_1()) {
            return true;
        }
        return false;
    }

    /**
     * is flyme
     */
    public static boolean isFlyme() {
        // Flyme is recognised case-insensitively by "flyme" inside the display id rather than by a
        // dedicated property.
        return getDisplayId().toLowerCase().contains("flyme");
    }

    /**
     * is flyme 4.0 or above
     */
    public static boolean isFlyme4OrAbove() {
        boolean bRet = false;

        String currentVersion = getFlymeVersion();
        if (!currentVersion.isEmpty()) {
            try {
                int iVersion = 0;
                if (currentVersion.toLowerCase().contains("os")) {
                    iVersion = Integer.valueOf(currentVersion.substring(9, 10));
                } else {
                    iVersion = Integer.valueOf(currentVersion.substring(6, 7));
                }

                if (iVersion >= 4) {
                    bRet = true;
                }
            } catch (NumberFormatException e) {
            }

        }

        return bRet;
    }

    /**
     * is miui
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, ""));
    }

    /**
     * get miui version
     */
    public static String getMiuiVersionName() {
        if (isMiui()) {
            return getSystemProperty(KEY_MIUI_VERSION_NAME, "");
        }
        return "";
    }

    /**
     * is miui 6 or above
     */
    public static boolean isMiui6OrAbove() {
        boolean bRet = false;

        String currentVersion = getMiuiVersionName();
        if (!currentVersion.isEmpty()) {
            try {
                // Drops the first character: "V10" gives 10 and true, while "V5" gives false.
                // "V12.5" fails to parse and yields false.
                int iVersion = Integer.valueOf(currentVersion.substring(1));

                if (iVersion >= 6) {
                    bRet = true;
                }
            } catch (NumberFormatException e) {
            }

        }

        return bRet;
    }

    /**
     * get system property
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        // SystemProperties is a hidden platform class, hence the reflective lookup; any failure
        // keeps defaultValue. The class object is passed as the receiver because the static method
        // ignores it.
        String line = defaultValue;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            line = (String) get.invoke(c, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return line;
    }
}
