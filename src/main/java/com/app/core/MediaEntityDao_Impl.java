/*
 * Maps MediaEntity objects to rows of the MediaEntity table and back. The constructor builds three
 * statement adapters that every call reuses: insert, delete by id, and a full-row update keyed on
 * id. Each write method runs its adapter over all the given entities inside one transaction, so an
 * exception on any entity rolls back the whole batch. getAll reads every row and copies each
 * column into a new MediaEntity; all four methods block the calling thread.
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

import com.drasavik.lib_parser.room.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written Room implementation of MediaEntityDao (no annotation processor in this build); the
 * columns are those of MediaDatabase_Impl's MediaEntity table.
 */
public final class MediaEntityDao_Impl implements MediaEntityDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter<MediaEntity> insertionAdapter;
  /**
   * Delete and update use the same adapter type; its handleMultiple runs the statement once per
   * entity and returns the summed count of changed rows.
   */
  private final EntityDeletionOrUpdateAdapter<MediaEntity> deletionAdapter;
  private final EntityDeletionOrUpdateAdapter<MediaEntity> updateAdapter;

  public MediaEntityDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MediaEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT key.
        return "INSERT OR ABORT INTO `MediaEntity` (`id`,`title`,`path`,`thumbnail`,`url`,`thumbnailWidth`,`thumbnailHeight`,`timestamp`,`downloadId`,`source`,`sourceUrl`,`sourceColor`,`mediaType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Parameters follow the column list in createQuery, 1 id through 13 mediaType; changing
        // one without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable string binds NULL explicitly, since bindString does not take null.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        // Numeric fields are bound directly and so are never NULL.
        stmt.bindLong(6, value.getThumbnailWidth());
        stmt.bindLong(7, value.getThumbnailHeight());
        stmt.bindLong(8, value.getTimestamp());
        stmt.bindLong(9, value.getDownloadId());
        if (value.getSource() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSource());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceUrl());
        }
        stmt.bindLong(12, value.getSourceColor());
        stmt.bindLong(13, value.getMediaType());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MediaEntity>(database) {
      @Override
      public String createQuery() {
        // Only id identifies the row, so an entity whose other fields differ from the stored row
        // still deletes it.
        return "DELETE FROM `MediaEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MediaEntity>(database) {
      @Override
      public String createQuery() {
        // id is set as well, to the same value as the WHERE key, so an update never moves a row to
        // another key; OR ABORT makes a constraint violation throw.
        return "UPDATE OR ABORT `MediaEntity` SET `id` = ?,`title` = ?,`path` = ?,`thumbnail` = ?,`url` = ?,`thumbnailWidth` = ?,`thumbnailHeight` = ?,`timestamp` = ?,`downloadId` = ?,`source` = ?,`sourceUrl` = ?,`sourceColor` = ?,`mediaType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        stmt.bindLong(6, value.getThumbnailWidth());
        stmt.bindLong(7, value.getThumbnailHeight());
        stmt.bindLong(8, value.getTimestamp());
        stmt.bindLong(9, value.getDownloadId());
        if (value.getSource() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSource());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceUrl());
        }
        stmt.bindLong(12, value.getSourceColor());
        stmt.bindLong(13, value.getMediaType());
        // Parameter 14 is the WHERE id; an entity whose id matches no row changes nothing and
        // raises no error.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public long[] insert(MediaEntity... entities) {
    // Room's guard against this blocking call running inside a suspending transaction; it throws
    // in that case.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The returned ids are in the order of the entities; callers read the keys assigned through
      // nullif from this array.
      long[] ids = insertionAdapter.insertAndReturnIdsArray(entities);
      // Reached only if every insert succeeded; an exception skips it, so endTransaction rolls
      // back all inserts of this call.
      database.setTransactionSuccessful();
      return ids;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(MediaEntity... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The changed-row count that handleMultiple returns is dropped, so callers cannot tell
      // whether any entity matched a row.
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(MediaEntity... entities) {
    database.assertNotSuspendingTransaction();
    int count = 0;
    database.beginTransaction();
    try {
      // Total rows deleted: for three entities of which two ids exist, the result is 2.
      count += deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
      return count;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<MediaEntity> getAll() {
    // No bind arguments; the statement comes from Room's shared pool and is handed back by release
    // in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MediaEntity", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are resolved once by name, so the loop does not depend on column order; a missing
      // column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailWidth");
      final int _cursorIndexOfThumbnailHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailHeight");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfSourceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceColor");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      // An empty table gives an empty list, never null.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaEntity _item = new MediaEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        // getString gives null for a NULL column, so a null string written by insert or update
        // reads back as null.
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setThumbnailWidth(_cursor.getInt(_cursorIndexOfThumbnailWidth));
        _item.setThumbnailHeight(_cursor.getInt(_cursorIndexOfThumbnailHeight));
        // timestamp is the only column read with getLong.
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDownloadId(_cursor.getInt(_cursorIndexOfDownloadId));
        _item.setSource(_cursor.getString(_cursorIndexOfSource));
        _item.setSourceUrl(_cursor.getString(_cursorIndexOfSourceUrl));
        _item.setSourceColor(_cursor.getInt(_cursorIndexOfSourceColor));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is always closed and the pooled
      // statement released.
      _cursor.close();
      _statement.release();
    }
  }
}
