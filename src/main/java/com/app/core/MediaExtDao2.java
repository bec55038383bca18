/*
 * Room-style DAO that maps MediaExtEntity to rows of the media_exts table. The constructor builds
 * adapters for insert, delete and update statements, and a query method reads one row by media id.
 * Entity getters map onto columns in a fixed order: id to rowid, media type to media_id, file name
 * to report_source and status to ext_id. insert writes all entities in a single transaction;
 * findByMediaId builds an entity from the first matching row or returns null.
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

import com.drasavik.lib_parser.room.entity.MediaExtEntity;

public final class MediaExtDao2 implements MediaExtDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<MediaExtEntity> insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<MediaExtEntity> deletionAdapter;
  private final EntityDeletionOrUpdateAdapter<MediaExtEntity> updateAdapter;
  public MediaExtDao2(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MediaExtEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. INSERT OR IGNORE
        // skips rows that violate a constraint, and those rows get -1 in the returned id array.
        return "INSERT OR IGNORE INTO `media_exts` (`rowid`,`media_id`,`report_source`,`ext_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaExtEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMediaType());
        // A null file name is bound as SQL NULL, because bindString does not accept null.
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MediaExtEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `media_exts` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaExtEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MediaExtEntity>(database) {
      @Override
      public String createQuery() {
        // Parameter 5 repeats the id so the WHERE clause finds the row. UPDATE OR ABORT fails the
        // statement on a constraint violation.
        return "UPDATE OR ABORT `media_exts` SET `rowid` = ?,`media_id` = ?,`report_source` = ?,`ext_id` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaExtEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMediaType());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public long[] insert(MediaExtEntity... mediaExtEntities) {
    long[] returnValue = null;
    // Room rejects blocking calls made inside a suspending transaction. endTransaction in the
    // finally block rolls back unless setTransactionSuccessful was reached, so one failing entity
    // leaves none of the batch inserted.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      returnValue =insertionAdapter.insertAndReturnIdsArray(mediaExtEntities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return returnValue;
  }

  @Override
  public MediaExtEntity findByMediaId(int mediaId) {
    final String _sql = "SELECT * FROM media_exts WHERE media_id = ? LIMIT 1";
    // The query object comes from a shared pool, and the release in the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "rowid");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndex(_cursor, "media_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "report_source");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "ext_id");
      final MediaExtEntity _result;
      // Only the first row is read, matching LIMIT 1; when no row matches, the method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new MediaExtEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.setMediaType(_tmpMediaId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading a column throws, so neither the cursor nor the pooled statement
      // leaks.
      _cursor.close();
      _statement.release();
    }
  }
}
