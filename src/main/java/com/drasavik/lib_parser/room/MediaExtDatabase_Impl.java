/*
 * Room database with one table, media_exts, at schema version 1. The DAO getter builds
 * MediaExtDao2 once under a lock. createOpenHelper supplies a delegate that creates, drops and
 * validates the table, including its unique index on media_id. The invalidation tracker watches
 * media_exts, and clearAllTables deletes its rows, checkpoints the log and vacuums.
 */
package com.drasavik.lib_parser.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.core.MediaExtDao;
import com.app.core.MediaExtDao2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MediaExtDatabase_Impl extends MediaExtDatabase {
  /**
   * volatile, together with the locked re-check in getMediaExtDao, makes sure a single fully built
   * DAO reaches every thread.
   */
  private volatile MediaExtDao mediaExtDaoImpl;

  @Override
  public MediaExtDao getMediaExtDao() {
    if (mediaExtDaoImpl != null) {
      return mediaExtDaoImpl;
    } else {
      synchronized(this) {
        if(mediaExtDaoImpl == null) {
          mediaExtDaoImpl = new MediaExtDao2(this);
        }
        return mediaExtDaoImpl;
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1; the first hash string after the delegate must equal the value stored in
    // room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_exts` (`rowid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `media_id` INTEGER NOT NULL, `report_source` TEXT, `ext_id` INTEGER NOT NULL)");
        // Unique index: a second row with the same media_id violates the constraint, so each media
        // id has at most one row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_exts_media_id` ON `media_exts` (`media_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5c277ae4e9a816869700b344b711e3f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `media_exts`");
        // Callbacks learn of the destructive migration only after the drop.
        if (mCallbacks != null) {
          final int size = mCallbacks.size();
          for (int i = 0; i < size; i++) {
            mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int size = mCallbacks.size();
          for (int i = 0; i < size; i++) {
            mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker starts, so tracker setup and the callbacks
        // both use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int size = mCallbacks.size();
          for (int i = 0; i < size; i++) {
            mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {

      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // rowid is the not-null INTEGER key at position 1; report_source is the only nullable
        // column.
        final HashMap<String, TableInfo.Column> _columnsMediaExts = new HashMap<String, TableInfo.Column>(4);
        _columnsMediaExts.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaExts.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaExts.put("report_source", new TableInfo.Column("report_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaExts.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaExts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaExts = new HashSet<TableInfo.Index>(1);
        // The index must also match by name, uniqueness and column list, or validation fails even
        // when the columns agree.
        _indicesMediaExts.add(new TableInfo.Index("index_media_exts_media_id", true, Arrays.asList("media_id")));
        final TableInfo _infoMediaExts = new TableInfo("media_exts", _columnsMediaExts, _foreignKeysMediaExts, _indicesMediaExts);
        final TableInfo _existingMediaExts = TableInfo.read(_db, "media_exts");
        // A mismatch puts both descriptions in the message, and the open is rejected.
        if (! _infoMediaExts.equals(_existingMediaExts)) {
          return new RoomOpenHelper.ValidationResult(false, "media_exts(com.drasavik.lib_parser.room.entity.MediaExtEntity).\n"
                  + " Expected:\n" + _infoMediaExts + "\n"
                  + " Found:\n" + _existingMediaExts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5c277ae4e9a816869700b344b711e3f", "ec9ff56d5362d53778b6e9df46349585");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory creates the helper, and config.name selects the database file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only media_exts is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_exts");
  }

  @Override
  public void clearAllTables() {
    // Refuses main-thread calls before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction that is rolled back in finally if it fails.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_exts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint first, then VACUUM, which SQLite forbids inside a transaction; hence the
      // inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
