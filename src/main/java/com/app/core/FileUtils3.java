/*
 * Passes emptiness and extension checks for a file straight through to BaseFileUtils.
 */
package com.app.core;

import java.io.File;

public final class FileUtils3 extends BaseFileUtils {
    public static boolean isEmpty(File file) {
        return BaseFileUtils.isEmpty(file);
    }

    public static String getExtension(File file) {
        return BaseFileUtils.getExtension(file);
    }
}
