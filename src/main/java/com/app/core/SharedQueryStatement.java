/*
 * Hands out compiled Room SQLite statements for the query that a subclass supplies. One cached
 * statement is reused while it is free, and a throwaway statement is compiled when the cached one
 * is already taken. Callers pair acquire with release, and the inUse flag is cleared only when the
 * cached instance comes back.
 */
package com.app.core;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedQueryStatement {
    private final RoomDatabase database;

    public SharedQueryStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    protected void assertNotMainThread() {
        database.assertNotMainThread();
    }

    private volatile androidx.sqlite.db.SupportSQLiteStatement statement;
    private final AtomicBoolean inUse = new AtomicBoolean(false);

    private androidx.sqlite.db.SupportSQLiteStatement createStatement() {
        String query = createQuery();
        return database.compileStatement(query);
    }

    private androidx.sqlite.db.SupportSQLiteStatement getStatement(boolean canUseCached) {
        androidx.sqlite.db.SupportSQLiteStatement stmt;
        if (canUseCached) {
            if (statement == null) {
                statement = createStatement();
            }
            stmt = statement;
        } else {
            stmt = createStatement();
        }
        return stmt;
    }

    public androidx.sqlite.db.SupportSQLiteStatement acquire() {
        assertNotMainThread();
        // compareAndSet succeeds for only one caller at a time. For example, a second acquire
        // before the first release gets a freshly compiled statement, and releasing that fresh one
        // leaves the flag set.
        return getStatement(inUse.compareAndSet(false, true));
    }

    public void release(androidx.sqlite.db.SupportSQLiteStatement statement) {
        if (statement == this.statement) {
            inUse.set(false);
        }
    }
}
