/*
 * Downloads one DownloadInfo's uri over OkHttp (through OkGo), streams the response body into a
 * destination file and reports progress and the final status as messages to info.handler. run()
 * creates the target writer and calls executeDownload, which builds a fresh client and request per
 * attempt; createCall prepares resume state and headers, then downloadFromCall executes the call,
 * parses headers and loops over read, write, progress and cancellation checks. Any stop travels up
 * as a StopRequest carrying a final status, and the finally block settles that status, cancels the
 * call, cleans up the file and notifies. Other threads steer the loop only through info.control
 * and info.status, written by pause() and requestCancel() and polled between chunks.
 */
package com.aldenex.downloadprovider.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.app.core.EventReporter;
import com.app.core.AppInfo;
import com.app.core.DownloadDispatcher;
import com.app.core.DownloadPaths;
import com.app.core.FileSizeUtil;
import com.app.core.Logger2;
import com.app.core.NetworkUtils;
import com.app.core.UserAgentUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.aldenex.compats.CompatBrowser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Background thread that downloads a single file over HTTP, writes it to the
 * destination file and reports progress and the final status through the
 * handler of the download info.
 */
public class DownloadThread extends Thread {

    private static final String TAG = "DownloadManager";

    /**
     * The download handled by this thread.
     */
    private final DownloadInfo info;

    /**
     * The system context applying to info.
     */
    private Context context;

    /**
     * Final status of this run; run() seeds it with 491, executeDownload overwrites it, and
     * updateStatusAndNotify copies it into info.status.
     */
    private int status;

    /**
     * Number of attempts the request interceptor makes before giving up.
     */
    public int maxRetries = 3;

    /**
     * Raised from methods called by run() to indicate that the current request
     * should be stopped immediately.
     */
    private class StopRequest extends Throwable {
        private static final long serialVersionUID = 1L;

        /**
         * Status that executeDownload's outer catch copies into status when this stop ends the
         * run.
         */
        public int mFinalStatus;

        public StopRequest(int finalStatus, String message) {
            super(message);
            mFinalStatus = finalStatus;
        }

        public StopRequest(int finalStatus, String message, Throwable t) {
            super(message, t);
            mFinalStatus = finalStatus;
        }
    }

    /**
     * 失败继续
     */
    private boolean shouldRetry = true;

    /**
     * Only stores references; no work happens until the thread is started and run() executes.
     */
    public DownloadThread(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
    }

    /**
     * Runs the request, repeating it while a retry is requested, then settles
     * the final status and notifies listeners.
     */
    private void executeDownload() {
        try {

            Log.v(TAG, "initiating download for " + info.uri);

            // shouldRetry starts true, so the body runs at least once; it is cleared at the top of
            // each pass, so only readResponseData setting it (after bytes arrived in that attempt)
            // causes another pass.
            while (shouldRetry) {
                shouldRetry = false;
                try {
                    // A call left over from a previous attempt is cancelled before info.call is
                    // replaced, so it cannot keep a connection busy.
                    if (info.call != null) {
                        if (!info.call.isCanceled()) {
                            info.call.cancel();
                        }
                    }

                    GetRequest getRequest = OkGo.get(info.uri);
                    // A new client per attempt also gives a new interceptor, so its retry counter
                    // restarts at zero for every attempt; 180000 ms is used as the connect
                    // timeout.
                    OkHttpClient client = createHttpClient(180000);
                    getRequest.client(client);

                    getRequest.removeHeader("User-Agent").headers("User-Agent", UserAgentUtils.buildAppUserAgent(CompatBrowser.getApplication(), AppInfo.getChannel(CompatBrowser.getApplication()), AppInfo.getVersionName(), AppInfo.getVersionCode()));
                    // A fresh snapshot per attempt drops counters and header values from a failed
                    // attempt; checkResumeFile, called from createCall, may then mark it resumable
                    // again from the file on disk.
                    info.snapshot = new DownloadInfo.DownloadSnapshot();
                    info.call = createCall(getRequest);
                    downloadFromCall(info.call);
                } catch (StopRequest error) {
                    // With a retry pending the stop is swallowed and the loop tries again;
                    // otherwise it goes to the outer catch and decides the status.
                    if (!shouldRetry) {
                        throw error;
                    }
                }
            }
            // Reached only when the loop ended without a StopRequest, so the file is flushed to
            // disk before success is reported.
            syncFile();
            // pause() can cancel the call so downloadFromCall returns without an exception, hence
            // control is checked before reporting 200.
            if (info.control == 1) {
                status = 193;
            } else {
                status = 200;
            }
        } catch (StopRequest error) {
            Log.w(TAG, "Aborting request for download " + info.downloadId + ": "
                    + error.getMessage());
            status = error.mFinalStatus;
        } catch (Throwable ex) {
            Log.w(TAG, "Exception for id " + info.downloadId + ": " + ex);
            // Any unexpected throwable, such as a NumberFormatException from a malformed length
            // header, ends as 491.
            status = 491;
        } finally {
            // A pause overrides every outcome, including an error status produced by the cancelled
            // call, so the owner always sees 193 after pause().
            if (info.control == 1) {
                status = 193;
            }

            if (info.call != null) {
                if (!info.call.isCanceled()) {
                    info.call.cancel();
                }
            }

            // a "successful" download whose size differs from the announced length is a file error
            if (status == 200
                    && (info.totalBytes > 0 && info.currentBytes != info.totalBytes)) {
                status = 492;
            }

            // Cleanup runs before notification, so a status that DownloadPaths.isHttpError accepts
            // has its partial file deleted and the name cleared before updateStatusAndNotify
            // copies it.
            cleanupOnFinish(status);
            // threadStarted guards the dispatcher's running counter so it is decremented once;
            // both branches then publish the status through scanMediaFile.
            if (info.threadStarted) {
                info.threadStarted = false;
                DownloadDispatcher.getInstance().runningCount.decrementAndGet();
                scanMediaFile();

            } else {
                scanMediaFile();
            }
        }
    }

    /**
     * checkResumeFile must run before addRequestHeaders, because it sets snapshot.resumable and
     * totalSize, which decide the Range and If-Match headers.
     */
    private Call createCall(Request requestBuilder) throws StopRequest {
        if (requestBuilder == null)
            throw new StopRequest(400, "下载请求为空");

        checkResumeFile();
        addRequestHeaders(requestBuilder);
        return requestBuilder.getRawCall();
    }

    /**
     * Any non-2xx or missing response stops with 495.
     */
    private void handleResponseHeaders(Response response) throws StopRequest {
        if (response == null || !response.isSuccessful()) {
            throw new StopRequest(495, "返回为空");
        }

        // On a resumed request the file name and append stream from checkResumeFile are kept and
        // header parsing is skipped, so the size stays what checkResumeFile stored.
        if (info.snapshot.resumable) {
            return;
        }

        parseResponseHeaders(response);
        try {

            // The final URL after redirects is what generateSaveFile uses to derive the name.
            String requestUri = response.request().url().toString();
            long lm = 0;

            // etagValue holds the Content-Length text stored by parseResponseHeaders; it is parsed
            // into the length passed to generateSaveFile, which otherwise gets 0.
            if (!TextUtils.isEmpty(info.snapshot.etagValue)) {
                lm = Long.parseLong(info.snapshot.etagValue);
                info.writer.normalizedTitle = DownloadHelpers.generateSaveFile(context, requestUri,
                        info.writer.normalizedMime, lm, info.title, info.downloadId);
            } else
                info.writer.normalizedTitle = DownloadHelpers.generateSaveFile(context, requestUri,
                        info.writer.normalizedMime, lm, info.title, info.downloadId);

            Log.d(TAG, "mFilename:" + info.writer.normalizedTitle);
        } catch (DownloadHelpers.GenerateSaveFileError error) {
            throw new StopRequest(error.statusCode, error.errorMessage);
        }
        try {
            // Opened without append, since a non-resumed download starts the file from its first
            // byte.
            if (info.writer.outputStream == null) {
                info.writer.outputStream = new FileOutputStream(info.writer.normalizedTitle);
            }
        } catch (FileNotFoundException exc) {
            throw new StopRequest(492, "while opening destination file: "
                    + exc.toString(), exc);
        }
        Log.v(TAG, "writing " + info.uri + " to " + info.writer.normalizedTitle);
        // Message 14 tells the handler the destination name and size are now known.
        notifyDownloadUpdate();
    }

    /**
     * Returns the byte count read into data, or -1 at end of stream; read failures are turned into
     * StopRequests with a retry decision.
     */
    private int readResponseData(final byte[] data, final InputStream entityStream)
            throws StopRequest {

        if (info.control == 1) {
            throw new StopRequest(193, "暂停下载");
        }

        if (entityStream == null) {
            throw new StopRequest(495, "下载返回为空");
        }

        try {
            // Seeds the timestamp once, so the first speed sample has a start time.
            if (info.snapshot.lastUpdate <= 0) {
                info.snapshot.lastUpdate = System.currentTimeMillis();
            }

            return entityStream.read(data);
        } catch (IOException error) {
            onIoError();

            // Progress is published even on failure, so the handler sees the bytes that reached
            // the file.
            info.currentBytes = info.snapshot.totalSize;
            updateSpeedAndNotify();

            // Only an attempt that received bytes is retried; a failure before any data ends the
            // loop.
            if (info.snapshot.bytesDone > 0) {
                shouldRetry = true;
            }
            // canResume picks between 489 and the network-dependent status from getRetryStatus.
            if (canResume()) {
                throw new StopRequest(489, "while reading response: "
                        + error.toString() + ", can't resume interrupted download with no ETag",
                        error);
            } else {
                throw new StopRequest(getRetryStatus(), "while reading response: " + error.toString(),
                        error);
            }
        }
    }

    /**
     * Recomputes the speed from the bytes and time since the last sample, using lastUpdate as the
     * current time, endOffset as the sample time and startOffset as the byte count at the sample.
     */
    private void updateProgress() {
        info.currentBytes = info.snapshot.totalSize;

        long now = info.snapshot.lastUpdate;
        long bytesDiff = now - info.snapshot.endOffset;

        long size = info.currentBytes - info.snapshot.startOffset;

        // recompute the speed only after more than 4 KB and 1.5 s since the last sample
        if (size > 4096L && bytesDiff > 1500L) {
            // Bytes per second: 60000 bytes over 2000 ms gives 60000 * 1000 / 2000 = 30000; the
            // sample then moves to the current time and count.
            info.lastProgressTime = size * 1000L / (bytesDiff);
            info.snapshot.endOffset = now;
            info.snapshot.startOffset = info.currentBytes;
            updateSpeedAndNotify();
        }
    }

    /**
     * Copies response headers into the snapshot under its own field names: Content-Disposition to
     * referrerValue, Content-Location to mimeValue, ETag to url and Content-Length to etagValue.
     */
    private void parseResponseHeaders(Response response) throws StopRequest {
        if (response == null) {
            throw new StopRequest(495, "返回结果为空");
        }


        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            info.snapshot.referrerValue = disposition;
        }
        String location = response.header("Content-Location");
        if (location != null) {
            info.snapshot.mimeValue = location;
        }

        // A MIME type already set on the writer wins over the response header.
        if (info.writer.normalizedMime == null) {
            String mimeType = response.header("Content-Type");
            if (mimeType != null) {
                info.writer.normalizedMime = info.writer.normalizeMimeType(mimeType);
            }
        }
        if (info.writer != null && info.writer.normalizedEtag != null) {
            Log.d(TAG, "mRequestUri:" + info.writer.normalizedEtag);
        }
        String etag = response.header("ETag");
        if (etag != null) {
            info.snapshot.url = etag;
        }

        String transferEncoding = response.header("Transfer-Encoding");
        if (TextUtils.isEmpty(transferEncoding)) {
            transferEncoding = null;
        }

        // Content-Length is used only when no Transfer-Encoding is present; it sets both the text
        // in etagValue and the parsed totalBytes.
        if (TextUtils.isEmpty(transferEncoding)) {
            String contentLength = response.header("Content-Length");
            if (contentLength != null) {
                info.snapshot.etagValue = contentLength;
                info.totalBytes = Long.parseLong(contentLength);
            }
        } else {
            // Ignore content-length when a transfer-encoding is present
            Log.v(TAG, "ignoring content-length because of xfer-encoding");
        }
        Log.d(TAG, "Content-Disposition: " + info.snapshot.referrerValue);
        Log.d(TAG, "Content-Length: " + info.snapshot.etagValue);
        Log.d(TAG, "Content-Location: " + info.snapshot.mimeValue);
        Log.d(TAG, "Content-Type: " + info.writer.normalizedMime);
        Log.d(TAG, "ETag: " + info.snapshot.url);
        Log.d(TAG, "Transfer-Encoding: " + transferEncoding);

        // Example: Transfer-Encoding gzip without Content-Length has no size, but chunked with no
        // length is accepted.
        boolean noSizeInfo = TextUtils.isEmpty(info.snapshot.etagValue)
                && (TextUtils.isEmpty(transferEncoding) || !"chunked".equalsIgnoreCase(transferEncoding));
        // A download already marked cancelled is let through even without size information.
        if (!info.cancelled && noSizeInfo) {
            throw new StopRequest(495,
                    "can't know size of download, giving up");
        }
    }

    /**
     * Runs the call synchronously; cancelling it from pause() or requestCancel() makes execute
     * throw IOException.
     */
    private Response executeCall(Call call) throws StopRequest {
        if (call == null) {
            throw new StopRequest(495, "请求call为空");
        }
        try {
            return call.execute();
        } catch (IllegalArgumentException exc) {
            throw new StopRequest(495,
                    "while trying to execute request: " + exc.toString(), exc);
        } catch (IOException exc) {
            onIoError();
            // requestCancel() sets 490 before cancelling, so that status tells a user cancel apart
            // from a network failure.
            if (info.status == 490) {
                throw new StopRequest(490, "download canceled", exc);
            }
            throw new StopRequest(getRetryStatus(), "while trying to execute request: "
                    + exc.toString(), exc);
        }
    }

    /**
     * Decides whether a file left by an earlier run can be continued; only applies when a
     * destination name is already known.
     */
    private void checkResumeFile() throws StopRequest {
        if (!TextUtils.isEmpty(info.writer.normalizedTitle)) {
            // A name outside download storage stops with 492 before the file is touched.
            if (!DownloadHelpers.isInDownloadStorage(info.writer.normalizedTitle)) {
                throw new StopRequest(492,
                        "found invalid internal destination filename");
            }
            File destinationFile = new File(info.writer.normalizedTitle);
            long fileLength = destinationFile.length();

            if (destinationFile.exists()) {
                // An empty file or one larger than the expected size is deleted and the name
                // cleared, so the request starts from zero; example: expected 1000, file 1200.
                if (fileLength == 0 || (info.totalBytes > 0 && fileLength > info.totalBytes)) {
                    destinationFile.delete();
                    info.writer.normalizedTitle = null;
                    info.snapshot.resumable = false;
                } else if (info.etag != null || info.cancelled) {
                    try {
                        if (info.writer.outputStream == null) {
                            info.writer.outputStream = new FileOutputStream(
                                    info.writer.normalizedTitle, true);
                        }
                    } catch (FileNotFoundException exc) {
                        throw new StopRequest(492,
                                "while opening destination for resuming: " + exc.toString(), exc);
                    }

                    // totalSize becomes the bytes already on disk, so 400 bytes yields the header
                    // Range: bytes=400-.
                    info.snapshot.totalSize = fileLength;
                    // -1 marks an unknown size, which is not copied into etagValue.
                    if (info.totalBytes != -1) {
                        info.snapshot.etagValue = Long.toString(info.totalBytes);
                    }
                    info.snapshot.url = info.etag;
                    info.snapshot.resumable = true;
                } else {
                    // A file that cannot be continued is deleted and the attempt stops with 489.
                    destinationFile.delete();
                    throw new StopRequest(489,
                            "Trying to resume a download that can't be resumed");

                }
            }
        }

        // With destination 0 the stream is not kept open between uses; writeToFile reopens it per
        // chunk.
        if (info.writer.outputStream != null && info.destination == 0) {
            closeOutputFile();
        }
    }

    /**
     * Opens a separate append stream only to fsync the file descriptor; every failure is just
     * logged, so a sync problem never changes the status.
     */
    private void syncAndCloseFile() {
        FileOutputStream syncTarget = null;
        try {
            syncTarget = new FileOutputStream(info.writer.normalizedTitle, true);
            syncTarget.getFD().sync();
        } catch (FileNotFoundException ex) {
            Log.w(TAG, "file " + info.writer.normalizedTitle + " not found: " + ex);
        } catch (SyncFailedException ex) {
            Log.w(TAG, "file " + info.writer.normalizedTitle + " sync failed: " + ex);
        } catch (IOException ex) {
            Log.w(TAG, "IOException trying to sync " + info.writer.normalizedTitle + ": " + ex);
        } catch (RuntimeException ex) {
            Log.w(TAG, "exception while syncing file: ", ex);
        } finally {
            if (syncTarget != null) {
                try {
                    syncTarget.close();
                } catch (IOException ex) {
                    Log.w(TAG, "IOException while closing synced file: ", ex);
                } catch (RuntimeException ex) {
                    Log.w(TAG, "exception while closing file: ", ex);
                }
            }
        }
    }

    /**
     * Pumps the body until end of stream; each chunk is checked for pause, timestamped, read,
     * written, counted, then progress and cancellation are checked.
     */
    private void transferData(final byte[] data, final InputStream entityStream)
            throws StopRequest {
        for (; ; ) {
            if (info.control == 1) {
                throw new StopRequest(193, "暂停下载");
            }
            info.snapshot.lastUpdate = System.currentTimeMillis();
            int bytesRead = readResponseData(data, entityStream);

            // End of stream is the only normal exit; verifyContentLength decides whether the byte
            // count matches.
            if (bytesRead == -1) {
                verifyContentLength();
                return;
            }

            info.snapshot.bytesDone = info.snapshot.bytesDone + bytesRead;

            info.writer.closed = true;
            writeToFile(data, bytesRead);
            info.snapshot.totalSize = info.snapshot.totalSize + bytesRead;
            updateProgress();
            checkCancellation();
        }
    }

    /**
     * Message 14 signals that headers were handled and the file is ready.
     */
    private void notifyDownloadUpdate() {
        if (info.handler != null)
            info.handler.obtainMessage(14, info).sendToTarget();
    }

    /**
     * totalBytes is re-derived from the length text each time before message 0 reports progress.
     */
    private void updateSpeedAndNotify() {
        info.totalBytes = FileSizeUtil.parseSize(info.snapshot.etagValue);
        if (info.handler != null)
            info.handler.obtainMessage(0, info).sendToTarget();
    }

    /**
     * Lazily reopens the file in append mode, which is needed after closeOutputFile has nulled the
     * stream.
     */
    private void writeToFile(byte[] data, int bytesRead) throws StopRequest {
        try {
            if (info.writer.outputStream == null) {
                info.writer.outputStream = new FileOutputStream(info.writer.normalizedTitle, true);
            }

            info.writer.outputStream.write(data, 0, bytesRead);

            if (info.destination == 0) {
                closeOutputFile();
            }
        } catch (IOException ex) {
            // The IOException is classified: 499 if external storage is not mounted, 492 if no
            // filesystem root is found, 498 if free space is below this chunk, otherwise 492.
            if (!DownloadHelpers.isExternalStorageMounted()) {
                throw new StopRequest(499,
                        "external media not mounted while writing destination file");
            }

            File destinationFile = DownloadHelpers.getFilesystemRoot(info.writer.normalizedTitle);
            if (destinationFile == null) {
                throw new StopRequest(492,
                        "while writing destination file: " + ex.toString(), ex);
            }
            if (DownloadHelpers.getAvailableSpace(destinationFile) < bytesRead) {
                throw new StopRequest(498,
                        "insufficient space while writing destination file", ex);
            }

            throw new StopRequest(492,
                    "while writing destination file: " + ex.toString(), ex);
        }
    }

    /**
     * Publishes the final status first, then asks the media scanner to index the file when
     * external storage is mounted; failures are only printed.
     */
    private void scanMediaFile() {
        updateStatusAndNotify();
        try {
            String state = Environment.getExternalStorageState();
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
                try {
                    final Uri data = Uri.parse("file://" + info.writer.normalizedTitle);
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(data);
                    context.sendBroadcast(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Custom headers from info go first, then resume headers, identity encoding, User-Agent and
     * Referer.
     */
    private void addRequestHeaders(Request request) {
        if (request == null) {
            return;
        }

        for (Pair<String, String> header : info.getHeaders()) {
            request.headers(header.first, header.second);
        }


        // If-Match carries the stored ETag and Range starts at the bytes already on disk.
        if (info.snapshot.resumable) {
            if (info.snapshot.url != null) {
                request.headers("If-Match", info.snapshot.url);
            }
            request.headers("Range", "bytes=" + info.snapshot.totalSize + "-");
        }

        // Identity encoding keeps the received byte count equal to Content-Length, which
        // verifyContentLength compares.
        request.headers("Accept-Encoding", "identity");

        if (!TextUtils.isEmpty(info.getUserAgent())) {
            request.headers("User-Agent", info.getUserAgent());
        }
        if (!TextUtils.isEmpty(info.referer)) {
            request.headers("Referer", info.referer);
        }

    }

    /**
     * True when bytes were counted, the download is not marked cancelled and no ETag is stored in
     * the snapshot.
     */
    private boolean canResume() {
        return (info.snapshot.totalSize > 0) && !info.cancelled && info.snapshot.url == null;
    }

    /**
     * The stream is closed for every status; the file is deleted and its name cleared only for
     * statuses DownloadPaths.isHttpError accepts.
     */
    private void cleanupOnFinish(int status) {
        closeOutputFile();

        if (!TextUtils.isEmpty(info.writer.normalizedTitle) && DownloadPaths.isHttpError(status)) {
            try {
                File file = new File(info.writer.normalizedTitle);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                // A failed delete is only reported as an event; the name is cleared regardless.
                EventReporter.recordEventPair("dev_start_center_local_file_", e.getMessage());
            }
            info.writer.normalizedTitle = null;
        }
    }

    /**
     * Returns 195 when DownloadHelpers.hasContent is false for the dispatcher, otherwise 495.
     */
    private int getRetryStatus() {
        if (!DownloadHelpers.hasContent(DownloadDispatcher.getInstance())) {
            return 195;
        }
        Log.w(TAG, "reached max retries for " + info.downloadId);
        return 495;
    }

    private void checkCancellation() throws StopRequest {
        // control is read under the info lock.
        synchronized (info) {
            if (info.control == 1) {
                throw new StopRequest(193, "download paused by owner");
            }
        }

        // 490 comes from requestCancel(); 190 also stops the transfer with that status.
        if (info.status == 490) {
            Logger2.logInfo(TAG, "STATUS_CANCELED : id:" + info.downloadId + "  title : " + info.title);
            throw new StopRequest(490, "download canceled");
        }

        if (info.status == 190) {

            throw new StopRequest(190, "download canceled");
        }
    }

    /**
     * Hook called on I/O errors of the request; currently does nothing.
     */
    private void onIoError() {

    }

    /**
     * Nulling the field after close lets writeToFile and handleResponseHeaders reopen it later.
     */
    private void closeOutputFile() {
        try {
            if (info.writer.outputStream != null) {
                info.writer.outputStream.close();
                info.writer.outputStream = null;
            }
        } catch (IOException ex) {
            Log.v(TAG, "exception when closing the file after download : " + ex);
        }
    }

    /**
     * A null call returns without an error; a pause cancels the call without executing it, and
     * executeDownload then reports 193.
     */
    private void downloadFromCall(Call call) throws StopRequest {
        Response response = null;
        if (call == null) {
            return;
        }

        if (info.control == 1) {
            call.cancel();
        } else {
            if (call.isCanceled()) {
                return;
            }

            response = executeCall(call);
            try {
                Log.v(TAG, "received response for " + info.uri);
                handleResponseHeaders(response);
                final InputStream entityStream;
                entityStream = response.body().byteStream();
                // 4 KB buffer, reused for every read in transferData.
                final byte data[] = new byte[4096];
                transferData(data, entityStream);
            } finally {
                if (response != null) {
                    if (response.body() != null)
                        response.body().close();
                    response.close();
                }
            }
        }
    }

    /**
     * Deletes the file at info.filePath, which updateStatusAndNotify set just before, then sends
     * message 4.
     */
    private void notifyCanceled() {
        DownloadHelpers.deleteSingleFile(info.filePath);
        if (info.handler != null) {
            info.handler.obtainMessage(4, info).sendToTarget();
        }
    }

    private void notifyPaused() {
        // Message 3 is sent only while the network is available.
        if (NetworkUtils.isNetworkAvailable()) {
            if (info.handler != null) {
                info.handler.obtainMessage(3, info).sendToTarget();
            }
        }
    }

    private void notifyFailed() {
        if (info.handler != null) {
            info.handler.obtainMessage(2, info).sendToTarget();
        }
    }

    private void notifyCompleted() {
        if (info.handler != null) {
            info.handler.obtainMessage(1, info).sendToTarget();
        }
    }

    private void syncFile() throws StopRequest {
        syncAndCloseFile();
    }

    /**
     * The interceptor retries a failing chain.proceed up to maxRetries times, checking for a
     * cancelled call before each try; with 3, the third IOException is rethrown. The argument is
     * the connect timeout in milliseconds, ignored when not positive.
     */
    private OkHttpClient createHttpClient(long maxKeepAliveDuration) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    int count = 0;

                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request = chain.request();
                        while (count < maxRetries) {
                            if (info.call.isCanceled()) {
                                throw new IOException("Canceled");
                            }
                            try {
                                return chain.proceed(request);
                            } catch (IOException e) {
                                e.printStackTrace();
                                count++;
                                if (count >= maxRetries) {
                                    throw e;
                                }
                            }
                        }
                        return null;
                    }
                });

        //定义管理 Cookie 的 com.lzy.okgo.cookie.CookieJarImpl, 需要设置 Cookie 的存储策略，
        // 有内存存储 MemoryCookieStore 和 sp 序列化存储 DBCookieStore两种，
        // 这里也可以自己实现，不用这里提供的。
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        if (maxKeepAliveDuration > 0) {
            builder.connectTimeout(maxKeepAliveDuration, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /**
     * Runs at end of stream; records the time and bytes, publishes them, then compares the counted
     * bytes with the expected length text.
     */
    private void verifyContentLength() throws StopRequest {
        info.lastModified = info.snapshot.lastUpdate;
        info.currentBytes = info.snapshot.totalSize;
        updateSpeedAndNotify();

        boolean lengthMismatched = (!TextUtils.isEmpty(info.snapshot.etagValue)
                && (info.snapshot.totalSize != Long.parseLong(info.snapshot.etagValue)));
        // Example: expected 5000, 4800 counted gives 489 when canResume holds, otherwise the retry
        // status; an empty length text skips the check.
        if (lengthMismatched) {
            if (canResume()) {
                throw new StopRequest(489,
                        "mismatched content length");
            } else {
                throw new StopRequest(getRetryStatus(), "closed socket before end of file");
            }
        }
    }

    /**
     * 将最终状态写回下载信息并通知对应的监听
     */
    private void updateStatusAndNotify() {
        // Copies the writer's name, MIME type and path into info before the handler is messaged.
        info.status = this.status;
        if (info.writer.fileName != null) {
            info.uri = info.writer.fileName;
        }

        info.mimeType = info.writer.normalizedMime;
        info.method = info.writer.bufferCount;

        info.filePath = info.writer.normalizedTitle;

        info.lastModified = System.currentTimeMillis();

        // Error statuses other than 490 report failure; otherwise 200 completes, 490 cancels and
        // 193 pauses, and other codes send nothing.
        if (DownloadPaths.isHttpError(this.status)
                && info.status != 490) {
            notifyFailed();
        } else {
            switch (status) {
                case 200:
                    notifyCompleted();
                    break;
                case 490:
                    notifyCanceled();
                    break;
                case 193:
                    notifyPaused();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将任务暂停，线程不一定会立即退出
     */
    public void pause() {
        // control set to 1 is polled by the transfer loop, and cancelling the call breaks a
        // blocking execute or read so the loop sees it soon.
        info.control = 1;
        info.status = 193;
        if (info.call != null) {
            info.call.cancel();
        }
    }

    /**
     * 设置当期允许的网络状态
     *
     * @param networkType 网络状态
     */
    public void setNetworkType(int networkType) {
        // Only stored in info.flag; this thread never reads it.
        info.flag = networkType;
    }

    /**
     * 主动取消下载
     */
    public void requestCancel() {
        // Status 490 is checked by executeCall and checkCancellation; cancelling the call
        // interrupts blocking I/O.
        info.status = 490;

        if (info.call != null) {
            info.call.cancel();
        }
    }

    @Override
    public void run() {
        // Background priority keeps the download from competing with UI threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // A new target writer per run, so file state from a previous thread is not reused.
        info.writer = new DownloadInfo.TargetFile(info);
        // 491 is the default if executeDownload ends without assigning another status.
        status = 491;

        executeDownload();
    }
}
