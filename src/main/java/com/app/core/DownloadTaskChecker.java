/*
 * Policy that judges whether a download record is valid and reads integer settings by key, with a
 * fallback default.
 */
package com.app.core;

import com.liulishuo.filedownloader.model.FileDownloadModel;

/**
 * {@link FileDownloadModel} verification policy.
 */
public interface DownloadTaskChecker {

    boolean isValid(FileDownloadModel downloadRecord);

    int getIntValue(final String key, final int defaultValue);
}
