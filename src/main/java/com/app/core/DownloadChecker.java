/*
 * Static pre-download checks for the FileDownloader library. Each check tests one condition; when
 * it holds, the check pushes a message snapshot into MessageSnapshotFlow and returns true so the
 * caller can skip the download, while false means nothing was sent. The passed DownloadTaskChecker
 * judges path conflicts and whether a stored model is valid. The class also keeps an application
 * Context set through setContext, and declares callback interfaces for opening connections and
 * streams and for conflict and resume checks.
 */
package com.app.core;

import android.content.Context;

import com.liulishuo.filedownloader.exception.PathConflictException;
import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.io.File;
import java.io.IOException;

public class DownloadChecker {

    /**
     * Static and shared across the process; it stays null until setContext is called.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static boolean checkPathConflict(int id,
                                          long startOffset,
                                          String path,
                                          String fileName,
                                          DownloadTaskChecker checker) {
        if (fileName == null || path == null) return false;

        // A nonzero result is read as the id of another task already using this path, and zero
        // means the path is free. For example, 0 returns false, while 17 sends a
        // PathConflictException carrying 17.
        final int idByPath = checker.getIntValue(path, id);
        if (idByPath != 0) {
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().inflow(
                    com.liulishuo.filedownloader.message.MessageSnapshotTaker.catchException(id, startOffset,
                            new PathConflictException(idByPath, path, fileName)));
            return true;
        }

        return false;
    }


    public static boolean checkFileExists(int id,
                                          String targetFilePath,
                                          boolean forceReDownload,
                                          boolean isDirectByteStream) {
        // Forcing a fresh download skips the reuse check entirely, even when the target file
        // exists.
        if (forceReDownload) return false;
        if (targetFilePath != null) {
            final File existFile = new File(targetFilePath);

            if (!existFile.exists()) return false;

            // An existing file at the target path is reported as reusable, and true tells the
            // caller not to download.
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().inflow(com.liulishuo.filedownloader.message.MessageSnapshotTaker.catchCanReusedOldFile(id, existFile,
                    isDirectByteStream));
            return true;
        }

        return false;
    }


    public static boolean checkDownloadedModel(int id,
                                               FileDownloadModel downloadModel,
                                               DownloadTaskChecker checker,
                                               boolean isDirectByteStream) {
        // Sends a warn snapshot with the model's downloaded and total byte counts, but only when
        // the checker accepts the model.
        if (checker.isValid(downloadModel)) {
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().inflow(
                    com.liulishuo.filedownloader.message.MessageSnapshotTaker.catchWarn(id, downloadModel.getSoFar(), downloadModel.getTotal(),
                            isDirectByteStream));
            return true;
        }
        return false;
    }



    public interface FileOpener {
        HttpConnection2 open(String urlString) throws IOException;
    }

    public interface FileStreamProvider {
        FileStream openStream(File targetFile) throws IOException;

        boolean isAvailable();
    }

    public interface ConflictChecker {
        int checkConflict(int downloadId, String url, String path, long contentLength);
    }

    public interface ResumeChecker {
        int checkTask(int downloadId, String url, String path, boolean isResumable);

        int checkPath(String path, String tempPath, boolean isResumable);
    }
}
