/*
 * Maps ParsingEntity objects to and from the ParsingEntity table. The constructor builds three
 * prepared adapters once, and getAll runs a hand-built SELECT. Each write runs in its own
 * transaction that is marked successful only after the adapter finishes, so an exception partway
 * through a batch rolls back the whole batch. getAll resolves column positions by name, so the
 * column order in the table does not matter.
 */
package com.app.core;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavik.lib_parser.room.entity.ParsingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written Room implementation of ParsingEntityDao (no annotation processor in this build). The
 * row id is kept in mediaType, the source name in title and the source colour in progress.
 */
public final class ParsingEntityDaoImpl implements ParsingEntityDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<ParsingEntity> insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<ParsingEntity> deletionAdapter;
  private final EntityDeletionOrUpdateAdapter<ParsingEntity> updateAdapter;

  public ParsingEntityDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ParsingEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT key.
        return "INSERT OR ABORT INTO `ParsingEntity` (`id`,`url`,`status`,`timestamp`,`source`,`sourceColor`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParsingEntity value) {
        // Position 1 is the id slot. An entity whose mediaType is 0 gets a new key; any other
        // value is written as the key, and a key already in the table aborts the insert with a
        // constraint error.
        stmt.bindLong(1, value.getMediaType());
        // Url and source may be null, so null is bound explicitly; the framework's bindString
        // rejects a null value.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        stmt.bindLong(6, value.getProgress());
      }
    };
    // Only the id is bound, so the other fields of the passed entity do not matter for deletion.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ParsingEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ParsingEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParsingEntity value) {
        stmt.bindLong(1, value.getMediaType());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ParsingEntity>(database) {
      @Override
      public String createQuery() {
        // The id is written back to itself, because positions 1 and 7 carry the same value, so a
        // row keeps its key. An entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `ParsingEntity` SET `id` = ?,`url` = ?,`status` = ?,`timestamp` = ?,`source` = ?,`sourceColor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParsingEntity value) {
        stmt.bindLong(1, value.getMediaType());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        stmt.bindLong(6, value.getProgress());
        // This is the WHERE key, read from mediaType like position 1, so an update can never move
        // a row to another id.
        stmt.bindLong(7, value.getMediaType());
      }
    };
  }

  @Override
  public long[] insert(ParsingEntity... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Gives one row id per entity, in argument order. For example, two entities with mediaType 0
      // inserted into a fresh table return [1, 2].
      long[] ids = insertionAdapter.insertAndReturnIdsArray(entities);
      database.setTransactionSuccessful();
      return ids;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(ParsingEntity... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the UPDATE once per entity; the affected-row count it returns is dropped.
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(ParsingEntity... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ParsingEntity> getAll() {
    // Takes no bind arguments, hence 0. The statement comes from a pool and must be released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ParsingEntity", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, instead of
      // reading the wrong one.
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceColor");
      final List<ParsingEntity> _result = new ArrayList<ParsingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ParsingEntity _item = new ParsingEntity();
        // The id column fills mediaType, the same field the adapters bind, so an entity read here
        // can be passed straight to update or delete.
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally also happens when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
