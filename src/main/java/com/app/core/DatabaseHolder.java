/*
 * Opens a single SQLite database lazily behind a lock and passes every lifecycle event to an
 * OpenHelper.Callback. The events are configure, create, upgrade, downgrade, open and corruption,
 * and each one gets the raw SQLiteDatabase wrapped in a DatabaseHandle. On API 23 and later, the
 * holder can place the database file in the no-backup directory. The helper and its corruption
 * handler share a one-slot array. That slot caches the handle, so the same connection always gets
 * the same wrapper, and close clears it. A write-ahead-logging flag set before the helper exists
 * is stored and applied when the helper is created.
 */
package com.app.core;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;

class DatabaseHolder implements OpenHelper {
    private final Context context;
    private final OpenHelper.Callback callback;
    private final String databaseName;
    /**
     * Null until the first call to getOrCreateHelper; after that it is reused for every open and
     * close.
     */
    private DatabaseOpenHelper helper;
    /**
     * Guards both helper and writeAheadLogging, so a flag change cannot race with helper creation.
     */
    private final Object lock;
    private final boolean useNoBackupDirectory;
    /**
     * Remembered so that a helper created later still receives the last requested setting.
     */
    private boolean writeAheadLogging;

    @Override
    public String getDatabaseName() {
        return this.databaseName;
    }

    DatabaseHolder(Context context, String str, OpenHelper.Callback callback, boolean z) {
        this.context = context;
        this.databaseName = str;
        this.callback = callback;
        this.useNoBackupDirectory = z;
        this.lock = new Object();
    }

    private DatabaseOpenHelper getOrCreateHelper() {
        DatabaseOpenHelper databaseOpenHelper;
        synchronized (this.lock) {
            if (this.helper == null) {
                // One-slot cache shared by the helper and its corruption handler, so both hand out
                // the same DatabaseHandle.
                DatabaseHandle[] databaseHandleArr = new DatabaseHandle[1];
                // Uses the plain name when below API 23, when the name is null (an in-memory
                // database for SQLiteOpenHelper) or when the no-backup option is off. Otherwise
                // the name is resolved to an absolute path inside getNoBackupFilesDir.
                if (Build.VERSION.SDK_INT < 23 || this.databaseName == null || !this.useNoBackupDirectory) {
                    this.helper = new DatabaseOpenHelper(this.context, this.databaseName, databaseHandleArr, this.callback);
                } else {
                    File file = new File(this.context.getNoBackupFilesDir(), this.databaseName);
                    this.helper = new DatabaseOpenHelper(this.context, file.getAbsolutePath(), databaseHandleArr, this.callback);
                }
                // Applies the flag that may have been set before any helper existed.
                this.helper.setWriteAheadLoggingEnabled(this.writeAheadLogging);
            }
            databaseOpenHelper = this.helper;
        }
        return databaseOpenHelper;
    }

    @Override
    public SupportDatabase getWritableDatabase() {
        return getOrCreateHelper().openWritable();
    }

    @Override
    public void close() {
        // Goes through getOrCreateHelper, so a helper is built first if none exists yet.
        getOrCreateHelper().close();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean z) {
        synchronized (this.lock) {
            // With no helper yet, the value is only stored and getOrCreateHelper applies it later.
            if (this.helper != null) {
                this.helper.setWriteAheadLoggingEnabled(z);
            }
            this.writeAheadLogging = z;
        }
    }

    static class DatabaseOpenHelper extends SQLiteOpenHelper {
        final OpenHelper.Callback callback;
        final DatabaseHandle[] holders;
        /**
         * Set by onUpgrade/onDowngrade during super.getWritableDatabase(); read by openWritable
         * and onOpen.
         */
        private boolean mustRecreate;

        DatabaseOpenHelper(Context context, String str, final DatabaseHandle[] databaseHandleArr, final OpenHelper.Callback callback) {
            // The corruption handler wraps the failing connection through the same shared slot
            // before passing it to callback.onCorruption.
            super(context, str, null, callback.version, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase sQLiteDatabase) {
                    callback.onCorruption(DatabaseOpenHelper.getOrCreateWrapper(databaseHandleArr, sQLiteDatabase));
                }
            });
            this.callback = callback;
            this.holders = databaseHandleArr;
        }

        /**
         * Reuses the cached handle only if it wraps this exact connection. For example, after a
         * handle HA is made for connection A, another call with A returns HA, and a call with
         * connection B replaces it with HB.
         */
        static DatabaseHandle getOrCreateWrapper(DatabaseHandle[] databaseHandleArr, SQLiteDatabase sQLiteDatabase) {
            DatabaseHandle databaseHandle = databaseHandleArr[0];
            if (databaseHandle == null || !databaseHandle.isWrapping(sQLiteDatabase)) {
                databaseHandleArr[0] = new DatabaseHandle(sQLiteDatabase);
            }
            return databaseHandleArr[0];
        }

        @Override
        public synchronized void close() {
            super.close();
            // Clears the cached handle so the next open wraps the new connection rather than a
            // closed one.
            this.holders[0] = null;
        }

        DatabaseHandle wrapDatabase(SQLiteDatabase sQLiteDatabase) {
            return getOrCreateWrapper(this.holders, sQLiteDatabase);
        }

        // Reopens the database when an upgrade or downgrade ran during this open.
        synchronized SupportDatabase openWritable() {
            // Reset before each open so only a migration during this call forces a reopen.
            this.mustRecreate = false;
            SQLiteDatabase writableDatabase = super.getWritableDatabase();
            if (this.mustRecreate) {
                // On the second pass the stored version already matches, so onUpgrade/onDowngrade
                // do not run, mustRecreate stays false and the recursion ends.
                close();
                return openWritable();
            }
            return wrapDatabase(writableDatabase);
        }

        @Override
        public void onConfigure(SQLiteDatabase sQLiteDatabase) {
            this.callback.onConfigure(wrapDatabase(sQLiteDatabase));
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            this.callback.onCreate(wrapDatabase(sQLiteDatabase));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            this.mustRecreate = true;
            this.callback.onUpgrade(wrapDatabase(sQLiteDatabase), i, i2);
        }

        @Override
        public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            this.mustRecreate = true;
            this.callback.onDowngrade(wrapDatabase(sQLiteDatabase), i, i2);
        }

        @Override
        public void onOpen(SQLiteDatabase sQLiteDatabase) {
            // Skips onOpen for a connection that openWritable is about to close, so the callback
            // sees onOpen only on the reopened one.
            if (!this.mustRecreate) {
                this.callback.onOpen(wrapDatabase(sQLiteDatabase));
            }
        }
    }
}
