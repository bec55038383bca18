/*
 * Room database holding two tables, MediaEntity and ParsingEntity, at schema version 3. Each DAO
 * getter builds its DAO on its first call, using double-checked locking on a volatile field.
 * createOpenHelper wires up a RoomOpenHelper whose delegate creates, drops and validates the
 * tables and passes create, open and destructive-migration events on to registered callbacks; the
 * open step also starts the invalidation tracker that watches both tables. clearAllTables empties
 * both tables in one transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.drasavik.lib_parser.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.core.MediaEntityDao;
import com.app.core.MediaEntityDao_Impl;
import com.app.core.ParsingEntityDao;
import com.app.core.ParsingEntityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MediaDatabase_Impl extends MediaDatabase {
  /**
   * Written once under the lock in getMediaDao; volatile, so a thread doing the unlocked read
   * never sees a half-built DAO.
   */
  private volatile MediaEntityDao mediaEntityDaoImpl;

  private volatile ParsingEntityDao parsingDaoImpl;

  @Override
  public MediaEntityDao getMediaDao() {
    if (mediaEntityDaoImpl != null) {
      return mediaEntityDaoImpl;
    } else {
      // The second null check inside the lock stops two racing threads from each creating a DAO:
      // the first to enter builds it, and the other returns that same instance.
      synchronized(this) {
        if(mediaEntityDaoImpl == null) {
          mediaEntityDaoImpl = new MediaEntityDao_Impl(this);
        }
        return mediaEntityDaoImpl;
      }
    }
  }

  @Override
  public ParsingEntityDao getParsingDao() {
    // Same double-checked pattern as getMediaDao, sharing the same lock on this.
    if (parsingDaoImpl != null) {
      return parsingDaoImpl;
    } else {
      synchronized(this) {
        if(parsingDaoImpl == null) {
          parsingDaoImpl = new ParsingEntityDaoImpl(this);
        }
        return parsingDaoImpl;
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 3 is the schema version. The first string passed after the delegate is the identity hash
    // that RoomOpenHelper compares with the row stored in room_master_table, so it must equal the
    // value inserted in createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree with the expected map in
        // onValidateSchema, or opening a database created by this code fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `path` TEXT, `thumbnail` TEXT, `url` TEXT, `thumbnailWidth` INTEGER NOT NULL, `thumbnailHeight` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `source` TEXT, `sourceUrl` TEXT, `sourceColor` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ParsingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `source` TEXT, `sourceColor` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again only rewrites
        // the hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c650b25c02f7d7f3a46cb84bb44bdb3a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // A destructive migration drops both tables and then tells each callback; RoomOpenHelper
        // then recreates the tables through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MediaEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ParsingEntity`");
        if (mCallbacks != null) {
          final int size = mCallbacks.size();
          for (int i = 0; i < size; i++) {
            mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks are optional; a null list just skips notification.
        if (mCallbacks != null) {
          final int size = mCallbacks.size();
          for (int i = 0; i < size; i++) {
            mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialized and before callbacks run, so both see
        // this open connection.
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
        // Clears FTS sync triggers before migrations change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {

      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag, primary-key position (0 when outside the
        // key), default value and origin; e.g. id is a not-null INTEGER at key position 1, while
        // title is nullable TEXT outside the key.
        final HashMap<String, TableInfo.Column> _columnsMediaEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsMediaEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("thumbnailWidth", new TableInfo.Column("thumbnailWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("thumbnailHeight", new TableInfo.Column("thumbnailHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("sourceColor", new TableInfo.Column("sourceColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaEntity = new TableInfo("MediaEntity", _columnsMediaEntity, _foreignKeysMediaEntity, _indicesMediaEntity);
        // TableInfo.read describes the live table; any difference in columns, foreign keys or
        // indices returns a failed result carrying both descriptions, and the open is then
        // rejected.
        final TableInfo _existingMediaEntity = TableInfo.read(_db, "MediaEntity");
        if (! _infoMediaEntity.equals(_existingMediaEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaEntity(com.drasavik.lib_parser.room.entity.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaEntity + "\n"
                  + " Found:\n" + _existingMediaEntity);
        }
        // Checked only after MediaEntity passes, so a failure message names the first mismatched
        // table.
        final HashMap<String, TableInfo.Column> _columnsParsingEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsParsingEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParsingEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParsingEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParsingEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParsingEntity.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParsingEntity.put("sourceColor", new TableInfo.Column("sourceColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParsingEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParsingEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParsingEntity = new TableInfo("ParsingEntity", _columnsParsingEntity, _foreignKeysParsingEntity, _indicesParsingEntity);
        final TableInfo _existingParsingEntity = TableInfo.read(_db, "ParsingEntity");
        if (! _infoParsingEntity.equals(_existingParsingEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ParsingEntity(com.drasavik.lib_parser.room.entity.ParsingEntity).\n"
                  + " Expected:\n" + _infoParsingEntity + "\n"
                  + " Found:\n" + _existingParsingEntity);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c650b25c02f7d7f3a46cb84bb44bdb3a", "4c6c2732f4c6ad7d4ac6bbb39e62c08e");
    // config.name picks the database file, and the factory from the configuration builds the
    // helper with the callback attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so the tracker observes just the two named tables, and writes to
    // either notify that table's observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MediaEntity","ParsingEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves both tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MediaEntity`");
      _db.execSQL("DELETE FROM `ParsingEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally rolls it back when setTransactionSuccessful was not
      // reached.
      super.endTransaction();
      // Forces a full write-ahead log checkpoint; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
