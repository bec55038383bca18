/*
 * Room database implementation for one table, TSEntity, which holds an auto-increment id plus
 * nullable m3u8Id and tsIndex integers at schema version 1. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, checks and pre-migrates this table and forwards
 * create, open and destructive-migration events to each registered callback. The invalidation
 * tracker watches only TSEntity. getTsDao lazily builds a single TsEntityDao bound to this
 * database.
 */
package com.jeffmony.downloader.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.core.TsDao;
import com.app.core.TsEntityDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class M3U8Database_Impl extends M3U8Database {
    private volatile TsDao tsDao;

    @Override
    public TsDao getTsDao() {
        // Double-checked locking: the unlocked read skips the lock once the DAO is built, the
        // synchronized recheck stops two threads from creating two DAOs, and volatile makes the
        // finished object visible to all threads.
        if (tsDao != null) {
            return tsDao;
        }
        synchronized (this) {
            if (tsDao == null) {
                tsDao = new TsEntityDao(this);
            }
            return tsDao;
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper roomOpenHelper = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(1) {

                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // IF NOT EXISTS keeps a repeated call from failing on tables that already
                        // exist.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `TSEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `m3u8Id` INTEGER, `tsIndex` INTEGER)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the schema identity hash in row 42; RoomOpenHelper compares it
                        // with the hash passed below on each open.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa5328959375fa0fbb1589c241f356d5')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        db.execSQL("DROP TABLE IF EXISTS `TSEntity`");
                        // Runs after the drop, so each callback sees the database without
                        // TSEntity.
                        if (M3U8Database_Impl.this.mCallbacks != null) {
                            int _size = M3U8Database_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                M3U8Database_Impl.this.mCallbacks.get(
                                        _i).onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    protected void onCreate(SupportSQLiteDatabase db) {
                        if (M3U8Database_Impl.this.mCallbacks != null) {
                            int _size = M3U8Database_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                M3U8Database_Impl.this.mCallbacks.get(
                                        _i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // mDatabase is set before the tracker starts and the callbacks run, so
                        // both can use it.
                        M3U8Database_Impl.this.mDatabase = db;
                        M3U8Database_Impl.this.internalInitInvalidationTracker(db);
                        if (M3U8Database_Impl.this.mCallbacks != null) {
                            int _size = M3U8Database_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                M3U8Database_Impl.this.mCallbacks.get(
                                        _i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Room's helper removes full-text-search sync triggers before migrations
                        // run.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    protected RoomOpenHelper.ValidationResult onValidateSchema(
                            SupportSQLiteDatabase db) {
                        final HashMap<String, TableInfo.Column> _columnsTSEntity = new HashMap<String, TableInfo.Column>(3);
                        // The arguments after name and type are not-null and primary-key position,
                        // so only id is non-null and the key.
                        _columnsTSEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsTSEntity.put("m3u8Id", new TableInfo.Column("m3u8Id", "INTEGER", false, 0, null, 1));
                        _columnsTSEntity.put("tsIndex", new TableInfo.Column("tsIndex", "INTEGER", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysTSEntity = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesTSEntity = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoTSEntity = new TableInfo("TSEntity", _columnsTSEntity, _foreignKeysTSEntity, _indicesTSEntity);
                        final TableInfo _existingTSEntity = TableInfo.read(db, "TSEntity");
                        // Any difference in columns, foreign keys or indices fails validation, and
                        // the message shows expected versus found; Room then treats the migration
                        // as broken.
                        if (!_infoTSEntity.equals(_existingTSEntity)) {
                            return new RoomOpenHelper.ValidationResult(false, "TSEntity(com.jeffmony.downloader.room.entity.TSEntity).\n"
                                    + " Expected:\n" + _infoTSEntity + "\n"
                                    + " Found:\n" + _existingTSEntity);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "aa5328959375fa0fbb1589c241f356d5", "8959cfd7e759f7c7a87e05bfc9169d5e");
        // Passes the configured database name and this helper, as callback, to the factory from
        // the configuration.
        final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(roomOpenHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqLiteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so only writes to TSEntity notify observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "TSEntity");
    }
}
