package com.app.core;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.drasavik.lib_parser.room.entity.MediaExtEntity;

public final class MediaExtDao2 implements MediaExtDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<MediaExtEntity> insertionAdapter;
  private final EntityDeleteOrUpdateAdapter<MediaExtEntity> deletionAdapter;
  private final EntityDeleteOrUpdateAdapter<MediaExtEntity> updateAdapter;
  public MediaExtDao2(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MediaExtEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. OR IGNORE
        // skips conflicting rows instead of failing.
        return "INSERT OR IGNORE INTO `media_exts` (`rowid`,`media_id`,`report_source`,`ext_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SqlStatement stmt, MediaExtEntity value) {
        // Bind order must follow the column list: rowid, media_id, report_source, ext_id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMediaType());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.deletionAdapter = new EntityDeleteOrUpdateAdapter<MediaExtEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `media_exts` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SqlStatement stmt, MediaExtEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<MediaExtEntity>(database) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new rowid and in the WHERE clause, so an updated row keeps
        // its rowid.
        return "UPDATE OR ABORT `media_exts` SET `rowid` = ?,`media_id` = ?,`report_source` = ?,`ext_id` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SqlStatement stmt, MediaExtEntity value) {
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
    // The call after the insert runs only if the insert did not throw. The call in finally always
    // runs, and any exception still reaches the caller.
    this.database.oO0o0Oo();
    this.database.oO0o0OoO();
    try {
      returnValue =insertionAdapter.insertAndReturnIdsArray(mediaExtEntities);
      database.oOo00O0O();
    } finally {
      database.oO0o0o0O();
    }
    return returnValue;
  }

  @Override
  public MediaExtEntity findByMediaId(int mediaId) {
    // With several rows for the same media_id, SQLite decides which single row comes back.
    final String _sql = "SELECT * FROM media_exts WHERE media_id = ? LIMIT 1";
    final RoomQuery _statement = RoomQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    this.database.oO0o0Oo();
    final Cursor _cursor = MigrationUtils.query(database, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter.
      final int _cursorIndexOfId = CursorHelper.getColumnIndex(_cursor, "rowid");
      final int _cursorIndexOfMediaId = CursorHelper.getColumnIndex(_cursor, "media_id");
      final int _cursorIndexOfFileName = CursorHelper.getColumnIndex(_cursor, "report_source");
      final int _cursorIndexOfStatus = CursorHelper.getColumnIndex(_cursor, "ext_id");
      final MediaExtEntity _result;
      // No matching row gives null rather than an empty entity.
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
      // Closing and releasing in finally happens even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
