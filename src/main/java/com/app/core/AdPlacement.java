package com.app.core;

import com.drasavik.lib_base.BaseApp;

import java.io.File;

/**
 * The local directory of each server-run ad placement (cold-start splash 600, hot-start splash,
 * insert screen 700), where its images are downloaded and read back. Each path ends with a
 * separator, so a file name can be appended directly.
 */
public final class AdPlacement {
    private AdPlacement() {
    }

    public static String getOpenScreenId() {
        return getDir("open_screen");
    }

    public static String getHotOpenScreenId() {
        return getDir("hot_open_screen");
    }

    public static String getAdInsertId() {
        return getDir("ad_insert");
    }

    private static String getDir(String name) {
        return BaseApp.ctx().getCacheDir().getPath() + File.separator + "operation_ad" + File.separator
                + name + File.separator;
    }
}
