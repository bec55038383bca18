/*
 * Room data access for TSEntity rows, each linking an m3u8Id to a tsIndex. Inserts run in one
 * transaction through a prepared INSERT OR REPLACE, deletions reuse one shared DELETE statement
 * keyed by m3u8Id, and the query returns every tsIndex stored for an m3u8Id in cursor order. Each
 * operation first asserts it is not inside a suspending transaction.
 */
package com.app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TsEntityDao implements TsDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<TsEntity> insertionAdapter;

    private final SharedSQLiteStatement deletionAdapter;

    public TsEntityDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TsEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite can generate a key, while a
                // nonzero id that already exists makes REPLACE overwrite that row.
                return "INSERT OR REPLACE INTO `TSEntity` (`id`,`m3u8Id`,`tsIndex`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TsEntity entity) {
                // The id is always bound as a long, while the two nullable columns bind NULL
                // whenever their getters return null.
                statement.bindLong(1, entity.getId());
                if (entity.getM3u8Id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getM3u8Id());
                }
                if (entity.getTsIndex() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getTsIndex());
                }
            }
        };
        this.deletionAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM TSEntity WHERE m3u8Id = ?";
            }
        };
    }

    @Override
    public long[] resolveIds(TsEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The array holds one row ID per entity in argument order; a failure before
            // setTransactionSuccessful rolls back every insert in the batch.
            long[] result = this.insertionAdapter.insertAndReturnIdsArray(entities);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(int m3u8Id) {
        this.database.assertNotSuspendingTransaction();
        // The statement comes from a shared pool and must be released in finally, after the
        // transaction ends, so that later deletes can reuse it.
        final SupportSQLiteStatement stmt = this.deletionAdapter.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, m3u8Id);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deletionAdapter.release(stmt);
        }
    }

    @Override
    public List<Integer> queryIds(int m3u8Id) {
        final String _sql = "SELECT tsIndex FROM TSEntity WHERE m3u8Id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, m3u8Id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // The list is presized to the row count, and a NULL tsIndex is added as null
                // rather than skipped.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released even if reading fails.
            _cursor.close();
            _statement.release();
        }
    }
}
