/*
 * Keeps one Room database file per process for media and parsing records and upgrades older files
 * to schema version 3. getInstance builds the database on its first call and returns the same
 * object to every later caller. The private Migration objects are registered on the builder, and
 * Room runs them when it opens a file whose stored version is below 3. The 1→2 and 1→3 steps
 * create the tables and copy rows out of a legacy ResourceEntity table, while 2→3 only adds the
 * mediaType column. A file that no registered step can bring to version 3 is dropped and recreated
 * empty.
 */
package com.drasavik.lib_parser.room

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.app.core.MediaEntityDao
import com.app.core.ParsingEntityDao
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ParsingEntity

/**
 * Every migration path must end at version 3. If this number is raised without a matching
 * Migration, the destructive fallback erases the stored rows.
 */
@Database(
    entities = [
        MediaEntity::class,
        ParsingEntity::class
    ],
    version = 3, exportSchema = false
)
abstract class MediaDatabase : RoomDatabase() {

    abstract val mediaDao: MediaEntityDao
    abstract val parsingDao: ParsingEntityDao

    companion object {

        /**
         * Volatile makes a thread that sees a non-null value outside the lock also see the fully
         * built database.
         */
        @Volatile
        private var instance: MediaDatabase? = null
        /**
         * The first null test skips the lock once the database exists. The second test, inside the
         * lock, stops two threads that both saw null from building two databases.
         */
        fun getInstance(): MediaDatabase {
                if (instance == null) {
                    synchronized(MediaDatabase::class.java) {
                        if (instance == null) {
                            // A version-1 file can reach 3 directly through 1→3, or through 1→2
                            // and then 2→3, and Room picks among these registered steps.
                            // allowMainThreadQueries lets DAO calls run on the UI thread without
                            // Room throwing.
                            instance =
                                Room.databaseBuilder(
                                    BaseApp.ctx(), MediaDatabase::class.java, "video_download.db"
                                ).addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_1_3)
                                    .addMigrations(MIGRATION_2_3).fallbackToDestructiveMigration().allowMainThreadQueries()
                                    .build()
                        }
                    }
                }
                // This is non-null because the block above assigns it whenever it was null.
                return instance!!
            }

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Together with the column that 2→3 adds, these columns must match the schema Room
            // derives from MediaEntity. Room compares the migrated table with the entity and
            // refuses to open the file on any mismatch.
            private val mediaEntityTableSql =
                ("CREATE TABLE IF NOT EXISTS `MediaEntity` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`title` TEXT, " +
                        "`path` TEXT, " +
                        "`thumbnail` TEXT, " +
                        "`url` TEXT, " +
                        "`thumbnailWidth` INTEGER NOT NULL, " +
                        "`thumbnailHeight` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`downloadId` INTEGER NOT NULL, " +
                        "`source` TEXT, " +
                        "`sourceUrl` TEXT, " +
                        "`sourceColor` INTEGER NOT NULL" +
                        ")")

            // These columns must match the table Room expects for ParsingEntity, which faces the
            // same check after migration.
            private val parsingEntityTableSql =
                ("CREATE TABLE IF NOT EXISTS `ParsingEntity` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`url` TEXT, " +
                        "`status` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`source` TEXT, " +
                        "`sourceColor` INTEGER NOT NULL" +
                        ")")

            // Both tables are created first so that the inserts below have a target. All legacy
            // rows are then read into memory before any insert runs.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                try {
                    database.execSQL(mediaEntityTableSql)
                    database.execSQL(parsingEntityTableSql)

                    val mediaEntities: MutableList<MediaEntity> = ArrayList()
                    var cursor: Cursor? = null
                    try {
                        // SELECT * is read by position, so indexes 0 to 7 depend on the legacy
                        // column order: id, title, path, thumbnail, url, thumbnailWidth,
                        // thumbnailHeight, timestamp. The rows come newest first.
                        cursor = database.query("SELECT * FROM ResourceEntity ORDER BY timestamp DESC")
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                val id = cursor.getInt(0)
                                val title = cursor.getString(1)
                                val path = cursor.getString(2)
                                val thumbnail = cursor.getString(3)
                                val url = cursor.getString(4)
                                val thumbnailWidth = cursor.getInt(5)
                                val thumbnailHeight = cursor.getInt(6)
                                val timestamp = cursor.getLong(7)

                                val entity = MediaEntity()
                                entity.title = title
                                entity.path = path
                                entity.thumbnail = thumbnail
                                entity.url = url
                                entity.thumbnailWidth = thumbnailWidth
                                entity.thumbnailHeight = thumbnailHeight
                                entity.timestamp = timestamp
                                // The legacy row's id is kept as downloadId. The new id column is
                                // never put into the values, so AUTOINCREMENT assigns it.
                                entity.downloadId = id
                                mediaEntities.add(entity)
                            }
                        }
                    } finally {
                        if (cursor != null) cursor.close()
                    }

                    // The color is parsed once, outside the loop, so every migrated row gets the
                    // same sourceColor int.
                    val useColor = Color.parseColor("#fff000")

                    for (entity in mediaEntities) {
                        val values = ContentValues()
                        values.put("title", entity.title)
                        values.put("path", entity.path)
                        values.put("thumbnail", entity.thumbnail)
                        values.put("url", entity.url)
                        values.put("thumbnailWidth", entity.thumbnailWidth)
                        values.put("thumbnailHeight", entity.thumbnailHeight)
                        values.put("timestamp", entity.timestamp)
                        values.put("downloadId", entity.downloadId)
                        // The source label and the empty sourceUrl are fixed values for every row
                        // and are not read from the legacy table.
                        values.put("source", "BuzzVideo")
                        values.put("sourceUrl", "")
                        values.put("sourceColor", useColor)

                        // No id is supplied, so each call adds a new row. Because the list is
                        // newest first, legacy timestamps 300, 200 and 100 get new ids 1, 2 and 3
                        // in an empty table.
                        database.insert("MediaEntity", SQLiteDatabase.CONFLICT_REPLACE, values)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }

        /**
         * This step matches 1→2 except that MediaEntity is created with mediaType already present,
         * so the file is at the version-3 schema without 2→3.
         */
        private val MIGRATION_1_3 = object : Migration(1, 3) {
            private val mediaEntityTableSql =
                ("CREATE TABLE IF NOT EXISTS `MediaEntity` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`title` TEXT, " +
                        "`path` TEXT, " +
                        "`thumbnail` TEXT, " +
                        "`url` TEXT, " +
                        "`thumbnailWidth` INTEGER NOT NULL, " +
                        "`thumbnailHeight` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`downloadId` INTEGER NOT NULL, " +
                        "`source` TEXT, " +
                        "`sourceUrl` TEXT, " +
                        "`sourceColor` INTEGER NOT NULL, " +
                        "`mediaType` INTEGER NOT NULL" +
                        ")")

            private val parsingEntityTableSql =
                ("CREATE TABLE IF NOT EXISTS `ParsingEntity` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`url` TEXT, " +
                        "`status` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`source` TEXT, " +
                        "`sourceColor` INTEGER NOT NULL" +
                        ")")

            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                try {
                    database.execSQL(mediaEntityTableSql)
                    database.execSQL(parsingEntityTableSql)

                    val mediaEntities: MutableList<MediaEntity> = ArrayList()
                    var cursor: Cursor? = null
                    try {
                        cursor = database.query("SELECT * FROM ResourceEntity ORDER BY timestamp DESC")
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                val id = cursor.getInt(0)
                                val title = cursor.getString(1)
                                val path = cursor.getString(2)
                                val thumbnail = cursor.getString(3)
                                val url = cursor.getString(4)
                                val thumbnailWidth = cursor.getInt(5)
                                val thumbnailHeight = cursor.getInt(6)
                                val timestamp = cursor.getLong(7)

                                val entity = MediaEntity()
                                entity.title = title
                                entity.path = path
                                entity.thumbnail = thumbnail
                                entity.url = url
                                entity.thumbnailWidth = thumbnailWidth
                                entity.thumbnailHeight = thumbnailHeight
                                entity.timestamp = timestamp
                                entity.downloadId = id
                                mediaEntities.add(entity)
                            }
                        }
                    } finally {
                        if (cursor != null) cursor.close()
                    }

                    val useColor = Color.parseColor("#fff000")

                    for (entity in mediaEntities) {
                        val values = ContentValues()
                        values.put("title", entity.title)
                        values.put("path", entity.path)
                        values.put("thumbnail", entity.thumbnail)
                        values.put("url", entity.url)
                        values.put("thumbnailWidth", entity.thumbnailWidth)
                        values.put("thumbnailHeight", entity.thumbnailHeight)
                        values.put("timestamp", entity.timestamp)
                        values.put("downloadId", entity.downloadId)
                        values.put("source", "BuzzVideo")
                        values.put("sourceUrl", "")
                        values.put("sourceColor", useColor)
                        // 1 is the value MediaEntity.isVideo treats as video, the same as the
                        // column default that 2→3 uses.
                        values.put("mediaType", 1)

                        database.insert("MediaEntity", SQLiteDatabase.CONFLICT_REPLACE, values)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }

        /**
         * Existing rows receive the DEFAULT 1, so they read as video. SQLite requires a non-null
         * default when it adds a NOT NULL column to a table.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            private var addMediaTypeSql =
                "ALTER TABLE MediaEntity ADD mediaType INTEGER NOT NULL DEFAULT 1"

            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                database.execSQL(addMediaTypeSql)
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }
    }
}
