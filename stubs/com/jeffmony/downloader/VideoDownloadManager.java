// Stand-in for com.jeffmony.downloader.VideoDownloadManager (jeffmony VideoDownloader library), with
// the members the app calls. A small m3u8 downloader: fetches the playlist with okhttp
// (a master playlist is followed to its first variant), downloads the segments in order into
// <cacheRoot>/<md5(url)>/, writes a local playlist and, when configured, concatenates the segments into
// one .ts file. Tasks are kept in memory, keyed by URL.
package com.jeffmony.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.core.EventListener2;
import com.app.core.VideoTaskItem;
import com.jeffmony.m3u8library.VideoProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library, which also downloads plain video files such as MP4 and handles playlists
 * that carry an EXT-X-KEY, this stub accepts only an unencrypted m3u8 without EXT-X-MAP and fails
 * the task, in the error state, for any other input.
 */
public final class VideoDownloadManager {

    // Task states as the app reads them from VideoTaskItem.getState().
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = -1;
    private static final int STATE_PREPARE = 1;
    private static final int STATE_START = 2;
    private static final int STATE_DOWNLOADING = 3;
    private static final int STATE_ERROR = 6;
    private static final int STATE_PAUSE = 7;
    private static final int STATE_MERGING = 9;
    private static final int STATE_MERGE_ERROR = 10;
    private static final int STATE_SUCCESS = 11;

    // Events, and the EventListener2 method each is delivered to (see dispatch).
    private static final int EVENT_QUEUED = 0;    // onDetach
    private static final int EVENT_PREPARE = 1;   // onCreate
    private static final int EVENT_START = 2;     // onUpdate (segments, then merging, start)
    private static final int EVENT_PROGRESS = 3;  // onAttach
    private static final int EVENT_PAUSE = 4;     // onPause
    private static final int EVENT_RESUME = 5;    // onResume
    private static final int EVENT_ERROR = 6;     // onStop
    private static final int EVENT_SUCCESS = 7;   // onSelect
    private static final int EVENT_DELETED = 8;   // onStart
    private static final int EVENT_MERGED = 9;    // onDestroy (a finished task merged later by mergeFinishedTasks)

    private static final String LOCAL_PLAYLIST = "local.m3u8";

    private static volatile VideoDownloadManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Guarded by itself. */
    private final Map<String, VideoTaskItem> tasks = new LinkedHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private volatile Config config;
    private volatile OkHttpClient client;
    private volatile ExecutorService executor;
    private volatile EventListener2 listener;

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /** Applies the configuration built by {@link Build}. */
    public synchronized void initConfig(Config config) {
        this.config = config;
        new File(config.cacheRoot).mkdirs();
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .build();
        ExecutorService old = executor;
        executor = Executors.newFixedThreadPool(Math.max(1, config.concurrentCount), r -> {
            Thread t = new Thread(r, "m3u8-download");
            t.setDaemon(true);
            return t;
        });
        if (old != null) {
            old.shutdown();
        }
    }

    /** Sets the listener that receives every task's events, on the main thread. */
    public void setGlobalDownloadListener(EventListener2 listener) {
        this.listener = listener;
    }

    /** Hands the known tasks to the callback, on the calling thread. */
    public void fetchDownloadItems(DownloadInfosCallback callback) {
        callback.onDownloadInfos(snapshot());
    }

    /** A copy of the known tasks, keyed by URL. */
    public Map<String, VideoTaskItem> getDownloadTaskMap() {
        synchronized (tasks) {
            return new HashMap<>(tasks);
        }
    }

    /** Starts a download. A URL already known is resumed if paused or failed, and left alone otherwise. */
    public void startDownload(VideoTaskItem item) {
        if (item == null || item.getUrl() == null || item.getUrl().isEmpty()) {
            return;
        }
        VideoTaskItem existing;
        synchronized (tasks) {
            existing = tasks.get(item.getUrl());
            if (existing == null) {
                tasks.put(item.getUrl(), item);
            }
        }
        if (existing != null) {
            resumeDownload(existing.getUrl());
            return;
        }
        if (item.getStartTime() == 0) {
            item.setStartTime(System.currentTimeMillis());
        }
        enqueue(item, EVENT_QUEUED);
    }

    /** Pauses a pending or running download. */
    public void pauseDownloadTask(String url) {
        VideoTaskItem item = task(url);
        Job job = url == null ? null : jobs.remove(url);
        if (item == null || job == null || !job.cancel()) {
            return;
        }
        item.setState(STATE_PAUSE);
        item.setRunning(false);
        item.setSpeed(0);
        emit(EVENT_PAUSE, item);
    }

    /** Resumes a paused or failed download; segments already on disk are kept. */
    public void resumeDownload(String url) {
        VideoTaskItem item = task(url);
        if (item == null) {
            return;
        }
        int state = item.getState();
        if (state != STATE_PAUSE && state != STATE_ERROR && state != STATE_MERGE_ERROR) {
            return;
        }
        enqueue(item, EVENT_RESUME);
    }

    /** Removes a task (stopping it first) and, if deleteFiles, its cache folder and output file. */
    public void deleteVideoTask(VideoTaskItem item, boolean deleteFiles) {
        if (item == null || item.getUrl() == null) {
            return;
        }
        String url = item.getUrl();
        Job job = jobs.remove(url);
        if (job != null) {
            job.cancel();
        }
        VideoTaskItem removed;
        synchronized (tasks) {
            removed = tasks.remove(url);
        }
        VideoTaskItem target = removed != null ? removed : item;
        if (deleteFiles) {
            String path = target.getFilePath();
            if (path != null && !path.isEmpty()) {
                new File(path).delete();
            }
            deleteRecursively(taskDir(url));
        }
        target.setState(STATE_IDLE);
        target.setRunning(false);
        target.setSpeed(0);
        emit(EVENT_DELETED, target);
    }

    /** Merges every finished task still kept as separate segments into one .ts file. Blocking. */
    public void mergeFinishedTasks() {
        for (VideoTaskItem item : snapshot()) {
            String path = item.getFilePath();
            if (item.getState() != STATE_SUCCESS || path == null || !path.endsWith(LOCAL_PLAYLIST)) {
                continue;
            }
            try {
                File merged = mergePlaylist(new File(path), item);
                item.setFilePath(merged.getAbsolutePath());
                item.setFileName(merged.getName());
                emit(EVENT_MERGED, item);
            } catch (IOException e) {
                // The task stays playable through its local playlist.
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    private List<VideoTaskItem> snapshot() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    private VideoTaskItem task(String url) {
        if (url == null) {
            return null;
        }
        synchronized (tasks) {
            return tasks.get(url);
        }
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            initConfig(new Build(null).buildConfig());
        }
        return executor;
    }

    private File taskDir(String url) {
        Config c = config;
        String root = c != null ? c.cacheRoot : new Build(null).cacheRoot;
        return new File(root, md5(url));
    }

    private void enqueue(VideoTaskItem item, int event) {
        ExecutorService ex = executor();
        Job job = new Job(item);
        Job old = jobs.put(item.getUrl(), job);
        if (old != null) {
            old.cancel();
        }
        item.setState(STATE_PENDING);
        item.setRunning(true);
        item.setSpeed(0);
        emit(event, item);
        ex.execute(job);
    }

    private void emit(final int event, final VideoTaskItem item) {
        final EventListener2 l = listener;
        if (l != null) {
            mainHandler.post(() -> dispatch(l, event, item));
        }
    }

    private static void dispatch(EventListener2 l, int event, VideoTaskItem item) {
        switch (event) {
            case EVENT_QUEUED: l.onDetach(item); break;
            case EVENT_PREPARE: l.onCreate(item); break;
            case EVENT_START: l.onUpdate(item); break;
            case EVENT_PROGRESS: l.onAttach(item); break;
            case EVENT_PAUSE: l.onPause(item); break;
            case EVENT_RESUME: l.onResume(item); break;
            case EVENT_ERROR: l.onStop(item); break;
            case EVENT_SUCCESS: l.onSelect(item); break;
            case EVENT_DELETED: l.onStart(item); break;
            case EVENT_MERGED: l.onDestroy(item); break;
            default: break;
        }
    }

    /** Concatenates the segments the local playlist names into one .ts file, then removes them. */
    private static File mergePlaylist(File playlist, VideoTaskItem item) throws IOException {
        File dir = playlist.getParentFile();
        List<File> segments = new ArrayList<>();
        for (String line : Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(new File(dir, line));
            }
        }
        String title = item.getTitle();
        String name = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        if (name.length() > 80) {
            name = name.substring(0, 80);
        }
        File output = new File(dir, (name.isEmpty() ? "video" : name) + ".ts");
        VideoProcessor.mergeTs(segments, output);
        for (File segment : segments) {
            segment.delete();
        }
        playlist.delete();
        return output;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    /** One run of one task; a paused, deleted or restarted task's run is cancelled and goes quiet. */
    private final class Job implements Runnable {
        private final VideoTaskItem item;
        private final String url;
        private boolean done;   // guarded by this
        private Call call;      // guarded by this

        Job(VideoTaskItem item) {
            this.item = item;
            this.url = item.getUrl();
        }

        /** Returns false if the run had already ended. */
        synchronized boolean cancel() {
            if (done) {
                return false;
            }
            done = true;
            if (call != null) {
                call.cancel();
            }
            return true;
        }

        private boolean setState(int state, int event) {
            synchronized (this) {
                if (done) {
                    return false;
                }
                item.setState(state);
            }
            emit(event, item);
            return true;
        }

        @Override
        public void run() {
            synchronized (this) {
                if (done) {
                    return;
                }
            }
            long runStart = System.currentTimeMillis();
            long elapsedBefore = item.getElapsedTime();
            List<String[]> segments;
            File dir = taskDir(url);
            long bytes = 0;
            try {
                if (!setState(STATE_PREPARE, EVENT_PREPARE)) {
                    return;
                }
                segments = loadPlaylist(url, 0);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                if (!setState(STATE_START, EVENT_START)) {
                    return;
                }
                long runBytes = 0;
                int n = segments.size();
                for (int i = 0; i < n; i++) {
                    File file = new File(dir, i + ".ts");
                    if (!file.exists()) {
                        runBytes += download(segments.get(i)[0], file);
                    }
                    bytes += file.length();
                    long now = System.currentTimeMillis();
                    synchronized (this) {
                        if (done) {
                            return;
                        }
                        item.setState(STATE_DOWNLOADING);
                        item.setDownloadSize(bytes);
                        item.setTotalSize(bytes * n / (i + 1));
                        item.setPercent((i + 1) * 100f / n);
                        item.setSpeed(runBytes * 1000f / Math.max(1, now - runStart));
                        item.setElapsedTime(elapsedBefore + now - runStart);
                    }
                    emit(EVENT_PROGRESS, item);
                }
                writeLocalPlaylist(new File(dir, LOCAL_PLAYLIST), segments);
            } catch (Exception e) {
                fail(STATE_ERROR, e);
                return;
            }
            File result = new File(dir, LOCAL_PLAYLIST);
            Config c = config;
            if (c != null && c.mergeAfterDownload) {
                if (!setState(STATE_MERGING, EVENT_START)) {
                    return;
                }
                try {
                    result = mergePlaylist(result, item);
                } catch (Exception e) {
                    fail(STATE_MERGE_ERROR, e);
                    return;
                }
            }
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
                item.setFilePath(result.getAbsolutePath());
                item.setFileName(result.getName());
                item.setDownloadSize(bytes);
                item.setTotalSize(bytes);
                item.setPercent(100f);
                item.setSpeed(0);
                item.setRunning(false);
                item.setState(STATE_SUCCESS);
            }
            jobs.remove(url, this);
            emit(EVENT_SUCCESS, item);
        }

        private void fail(int state, Exception e) {
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
                item.setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
                item.setSpeed(0);
                item.setRunning(false);
                item.setState(state);
            }
            jobs.remove(url, this);
            emit(EVENT_ERROR, item);
        }

        private Response execute(String target) throws IOException {
            Call c = client.newCall(new Request.Builder().url(target).build());
            synchronized (this) {
                if (done) {
                    throw new IOException("Canceled");
                }
                call = c;
            }
            Response response = c.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + target);
            }
            return response;
        }

        /** The media playlist's segments as {absolute url, duration}; follows a master playlist. */
        private List<String[]> loadPlaylist(String playlistUrl, int depth) throws Exception {
            HttpUrl base;
            String body;
            try (Response response = execute(playlistUrl)) {
                base = response.request().url();
                body = response.body() != null ? response.body().string() : "";
            }
            String[] lines = body.replace("\uFEFF", "").split("\r?\n|\r");
            if (lines.length == 0 || !lines[0].trim().startsWith("#EXTM3U")) {
                throw new VideoDownloadException("Not an m3u8 playlist: " + playlistUrl);
            }
            List<String[]> segments = new ArrayList<>();
            String duration = "0";
            boolean variantNext = false;
            for (String raw : lines) {
                String line = raw.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variantNext = true;
                } else if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    duration = line.substring(8, comma < 0 ? line.length() : comma).trim();
                } else if (line.startsWith("#EXT-X-KEY:") && !line.contains("METHOD=NONE")) {
                    throw new VideoDownloadException("Encrypted m3u8 is not supported: " + playlistUrl);
                } else if (line.startsWith("#EXT-X-MAP:")) {
                    throw new VideoDownloadException("fMP4 m3u8 (EXT-X-MAP) is not supported: " + playlistUrl);
                } else if (!line.startsWith("#")) {
                    HttpUrl resolved = base.resolve(line);
                    if (resolved == null) {
                        throw new VideoDownloadException("Bad URL in playlist: " + line);
                    }
                    if (variantNext) {
                        if (depth >= 3) {
                            throw new VideoDownloadException("Too many nested playlists: " + playlistUrl);
                        }
                        return loadPlaylist(resolved.toString(), depth + 1);
                    }
                    segments.add(new String[]{resolved.toString(), duration});
                    duration = "0";
                }
            }
            if (segments.isEmpty()) {
                throw new VideoDownloadException("No segments in playlist: " + playlistUrl);
            }
            return segments;
        }

        /** Downloads to a .part file renamed into place when complete; returns the byte count. */
        private long download(String segmentUrl, File file) throws IOException {
            File part = new File(file.getPath() + ".part");
            long count = 0;
            try (Response response = execute(segmentUrl);
                 InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[32 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    count += n;
                }
            } catch (IOException e) {
                part.delete();
                throw e;
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("Cannot rename " + part);
            }
            return count;
        }

        private void writeLocalPlaylist(File file, List<String[]> segments) throws IOException {
            double max = 1;
            for (String[] s : segments) {
                max = Math.max(max, parseDouble(s[1]));
            }
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
            sb.append("#EXT-X-TARGETDURATION:").append((long) Math.ceil(max)).append('\n');
            sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < segments.size(); i++) {
                sb.append("#EXTINF:").append(segments.get(i)[1]).append(",\n").append(i).append(".ts\n");
            }
            sb.append("#EXT-X-ENDLIST\n");
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        }

        private double parseDouble(String s) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Receives the task list from {@link #fetchDownloadItems}. */
    public interface DownloadInfosCallback {
        void onDownloadInfos(List<VideoTaskItem> items);
    }

    /** Settings built by {@link Build}. */
    public static final class Config {
        final String cacheRoot;
        final int readTimeout;
        final int connTimeout;
        final int concurrentCount;
        final boolean ignoreCertErrors;
        final boolean mergeAfterDownload;

        Config(Build b) {
            cacheRoot = b.cacheRoot;
            readTimeout = b.readTimeout;
            connTimeout = b.connTimeout;
            concurrentCount = b.concurrentCount;
            ignoreCertErrors = b.ignoreCertErrors;
            mergeAfterDownload = b.mergeAfterDownload;
        }
    }

    /** Builder of the download settings. */
    public static final class Build {
        private String cacheRoot;
        private int readTimeout = 60000;
        private int connTimeout = 60000;
        private int concurrentCount = 3;
        private boolean ignoreCertErrors;
        private boolean mergeAfterDownload;

        public Build(Context context) {
            File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            cacheRoot = new File(base, "m3u8").getAbsolutePath();
        }

        /** Cache root; each task gets a folder below it. */
        public Build setCacheRoot(String cacheRoot) {
            this.cacheRoot = cacheRoot;
            return this;
        }

        /** Read and connect timeouts, in milliseconds. */
        public Build setTimeOut(int readTimeout, int connTimeout) {
            this.readTimeout = readTimeout;
            this.connTimeout = connTimeout;
            return this;
        }

        /** How many tasks download at once. */
        public Build setConcurrentCount(int concurrentCount) {
            this.concurrentCount = concurrentCount;
            return this;
        }

        /** Stored only: certificates are always checked by this stand-in. */
        public Build setIgnoreCertErrors(boolean ignoreCertErrors) {
            this.ignoreCertErrors = ignoreCertErrors;
            return this;
        }

        /** Whether a finished download is merged into one .ts file. */
        public Build setShouldM3U8Merged(boolean mergeAfterDownload) {
            this.mergeAfterDownload = mergeAfterDownload;
            return this;
        }

        public Config buildConfig() {
            return new Config(this);
        }
    }
}
