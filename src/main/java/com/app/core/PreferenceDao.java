/*
 * Stores and reads long values keyed by string in a Preference table through Room. setRuleSource
 * upserts a RuleSource row inside a transaction, and findRuleId reads long_value back for one key.
 * Both block the calling thread.
 */
package com.app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PreferenceDao implements RuleSourceStore {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RuleSource> __insertionAdapterOfPreference;

    public PreferenceDao(RoomDatabase __db) {
        this.__db = __db;
        // Binds key to the first placeholder and version to long_value, and a null field becomes
        // SQL NULL. With INSERT OR REPLACE, writing an existing key overwrites its row instead of
        // failing.
        this.__insertionAdapterOfPreference = new EntityInsertionAdapter<RuleSource>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RuleSource value) {
                if (value.key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.key);
                }
                if (value.version == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.version);
                }
            }
        };
    }

    @Override
    public void setRuleSource(final RuleSource it) {
        this.__db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPreference.insert(it);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long findRuleId(final String key) {
        final String _sql = "SELECT long_value FROM Preference where `key`=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the first row is read. Null is returned both when no row has the key and when
            // its long_value is NULL, so callers cannot tell these apart.
            final Long _result;
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
