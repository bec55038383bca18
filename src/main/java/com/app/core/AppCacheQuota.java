package com.app.core;

import android.os.StatFs;
import android.webkit.WebStorage;

import java.io.File;

/**
 * WebView app-cache quota policy: a maximum derived from disk size, minus a reserve that stays
 * unused.
 */
public class AppCacheQuota {

    public interface DiskStats {
        /** Get the number of bytes available on disk. */
        long getAvailableBytes();
        /** Get the total disk size in bytes. */
        long getTotalBytes();
    }

    public interface SizeSource {
        /** Gets the byte count of data that this size source knows about. */
        long getSize();
    }

    private static final long MB = 1048576L;

    private static long lastCheckTime = -1;

    private DiskStats diskStats;

    private final long maxQuota;

    private long minReserve;

    /**
     * Implements DiskStats using a StatFs object.
     */
    public static class StatFsDiskStats implements DiskStats {
        private StatFs stats;

        public StatFsDiskStats(String path) {
            stats = new StatFs(path);
        }

        public long getAvailableBytes() {
            // The cast to long before multiplying keeps large partitions from overflowing int.
            return stats.getAvailableBlocks() * (long) stats.getBlockSize();
        }

        public long getTotalBytes() {
            return stats.getBlockCount() * (long) stats.getBlockSize();
        }
    }



    /**
     * Computes the maximum amount of storage the app cache is allowed to
     * consume.
     */
    static long computeQuotaBytes(long totalBytes, long availableBytes) {
        // Fast-fail on non-positive arguments or when more is available than the total.
        if (totalBytes <= 0 || availableBytes <= 0 || availableBytes > totalBytes) {
            return 0;
        }

        // Value used to scale the quota to reduce the share used on higher capacity devices.
        int scaleFactor = 2 << (int)Math.floor(Math.log10(totalBytes / MB));
        long quota = (long)Math.min(Math.floor(totalBytes / scaleFactor),
                // Also limit to half of the available space.
                Math.floor(availableBytes / 2));

        // Below 1 MB no quota is granted; otherwise round up to the next MB.
        if (quota < MB) {
            return 0;
        }
        // Rounds up to whole MB: 1.5 MB becomes 2 MB.
        return ((quota / MB) + ((quota % MB != 0) ? 1 : 0)) * MB;
    }

    private long computeDefaultQuota() { // 通过分区总容量和可用空间计算默认磁盘配额。
        long disk_available = diskStats.getAvailableBytes();
        long partition_total = diskStats.getTotalBytes();
        long cal =  computeQuotaBytes(partition_total, disk_available);
        return cal;
    }

    public AppCacheQuota(DiskStats diskStats, SizeSource appCache) {
        this.diskStats = diskStats;
        this.maxQuota = computeDefaultQuota();
        if (appCache != null) {
            // The reserve is a quarter of the maximum, or the current cache size if that is
            // larger.
            this.minReserve = Math.max(this.maxQuota / 4, appCache.getSize());
        } else {
            this.minReserve = maxQuota / 4;
        }

    }

    private void touchLastCheck() {
        // The current time is read but not stored.
        if (lastCheckTime != -1) {
            System.currentTimeMillis();
        }
    }



    /**
     * Never lowers the quota. It answers quotaUpdater whenever one is given.
     */
    public void onQuotaExceeded(String url, String databaseIdentifier, long quota,
                                long estimatedSize, long totalUsedQuota,
                                WebStorage.QuotaUpdater quotaUpdater) {
        // Example: max 512 MB, reserve 128 MB and 300 MB used leave 84 MB.
        long availableQuota = maxQuota - totalUsedQuota - minReserve;
        if (availableQuota <= 0) {
            if (totalUsedQuota > 0) {
                touchLastCheck();
            }
            if (quotaUpdater != null) {
                // With no room left, the origin keeps its current quota.
                quotaUpdater.updateQuota(quota);
            }
            return;
        }
        long newQuota;
        if (quota == 0) {
            // A quota of 0 means a new origin: grant only the estimated size if it fits.
            newQuota = (availableQuota >= estimatedSize) ? estimatedSize : 0;
        } else {
            // Grow the quota by the estimated size, or by at most 1MB if no estimate is given.
            if (estimatedSize == 0) {
                estimatedSize = Math.min(MB, availableQuota);
            }
            newQuota = quota + estimatedSize;
            // If the extra space does not fit, keep the current quota.
            if (estimatedSize > availableQuota) {
                newQuota = quota;
            }
        }
        if (quotaUpdater != null) {
            quotaUpdater.updateQuota(newQuota);
        }
    }

    public static class DbFileSize implements SizeSource {
        private String cacheDir;

        public DbFileSize(String cacheDir) {
            this.cacheDir = cacheDir;
        }

        public long getSize() {
            // Counts only ApplicationCache.db. A missing file gives a length of 0.
            File dbFile = new File(cacheDir + File.separator + "ApplicationCache.db");
            return dbFile.length();
        }
    }
}
