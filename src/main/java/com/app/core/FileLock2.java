/*
 * Provides mutual exclusion on a named ".lck" file in a directory, both between threads and,
 * optionally, between processes. Every instance whose lock file has the same absolute path shares
 * one ReentrantLock from a static registry. lock2 takes that thread lock first and then an
 * exclusive channel lock on the file; unlock releases them in reverse order.
 */
package com.app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件锁
 */
public class FileLock2 {
    private static final Map<String, Lock> lockRegistry =
            new HashMap<String, Lock>();

    private final File lockFile;
    private final Lock threadLock;
    private final boolean useFileLock;
    private FileChannel channel;

    public FileLock2(String lockName, File dir, boolean useFileLock) {
        this.lockFile = new File(dir, lockName + ".lck");
        this.threadLock = lockFor(lockFile.getAbsolutePath());
        this.useFileLock = useFileLock;
    }

    /**
     * The registry is synchronized so two threads asking for the same path get one lock object;
     * entries are never removed.
     */
    private static Lock lockFor(String filePath) {
        synchronized (lockRegistry) {
            if (lockRegistry.get(filePath) == null) {
                lockRegistry.put(filePath, new ReentrantLock());
            }
            return lockRegistry.get(filePath);
        }
    }

    public void lock2() {
        threadLock.lock();
        if(useFileLock) {
            try {
                channel = new FileOutputStream(lockFile).getChannel();
                channel.lock();
            } catch (IOException e) {
                // On failure the channel is closed and the thread lock released before throwing,
                // so a failed lock2 leaves nothing held and the caller must not call unlock.
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ignored) {
                        // ignore
                    }
                    channel = null;
                }
                threadLock.unlock();
                throw new IllegalStateException("Unable to grab copy lock.", e);
            }
        }
    }

    public void unlock() {
        // Closing the channel also releases the file lock taken on it.
        if(channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                // ignore
            }
        }
        threadLock.unlock();
    }
}
