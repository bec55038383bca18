/*
 * Supplies the night-mode script text and tracks its version. getContent returns a cached copy, or
 * else reads android-read-night_<saved version>.js from the app's files directory, or else falls
 * back to the bundled asset, caching whichever it finds. The saved version is kept under one
 * preference key with "0" as its default, and isOutdated compares a file name against the name
 * built from that version.
 */
package com.app.core;

import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;

import java.io.File;

public class NightModeJs {
    private static final String JS_PATH = "js/android-read-night.js";
    private static final String SS_NIGHT_MODE_JS_VER = "night_mode_js_ver";
    private static final String SS_DEFAULT_VER = "0";
    private static final String START_WITH = "android-read-night";
    private static final String END_WITH = ".js";
    /**
     * Once non-empty it is returned without rereading, so a newly saved version is not picked up
     * by getContent.
     */
    private static volatile String content;

    /**
     * With saved version 3, android-read-night_2.js gives true, while android-read-night_3.js and
     * other.js give false.
     */
    public static boolean isOutdated(String jsFileName) {
        return isNightJsFileName(jsFileName) && !TextUtils.equals(jsFileName, buildFileName(getSavedVersion()));
    }

    public static boolean isNightJsFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else if (!name.startsWith(START_WITH) || !name.endsWith(END_WITH)) {
            return false;
        }

        return true;
    }

    /**
     * The argument is used as a file name under the files directory; content changes only if that
     * file exists.
     */
    public static void loadVersion(String version) {
        loadInner(version);
    }

    public static void saveVersion(String version) {
        BooleanPrefs.putString(SS_NIGHT_MODE_JS_VER, version);
    }

    public static String getSavedVersion() {
        return BooleanPrefs.getString(SS_NIGHT_MODE_JS_VER, SS_DEFAULT_VER);
    }

    public static String getContent() {
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        String version = getSavedVersion();
        String name = buildFileName(version);

        if (!TextUtils.isEmpty(name)) {
            loadInner(name);
        }
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        setContent(FileUtils.readAsset(JS_PATH));
        return content;
    }

    public static String buildFileName(String version) {
        StringBuilder builder = new StringBuilder();
        builder.append(START_WITH)
                .append("_")
                .append(version)
                .append(END_WITH);
        return builder.toString();
    }

    private static void loadInner(String name) {
        File file = new File(CompatBrowser.getApplication().getFilesDir() + File.separator + name);
        if (file.exists() && file.isFile()) {
            String content = FileUtils.readFile(file);
            setContent(content);
        }
    }

    private synchronized static void setContent(String content) {
        NightModeJs.content = content;
    }
}
