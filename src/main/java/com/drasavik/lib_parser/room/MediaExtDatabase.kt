/*
 * Keeps a second, separate Room database file that holds only MediaExtEntity rows. getInstance
 * creates it once per process with the same double-checked locking as MediaDatabase. There are no
 * migrations, so once the version is raised above 1, Room drops and recreates the table and the
 * stored rows are lost.
 */
package com.drasavik.lib_parser.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.app.core.MediaExtDao
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.room.entity.MediaExtEntity

@Database(
    entities = [MediaExtEntity::class],
    version = 1,
    exportSchema = false
)
abstract class MediaExtDatabase : RoomDatabase() {

    abstract val mediaExtDao: MediaExtDao

    companion object {

        @Volatile
        private var instance: MediaExtDatabase? = null
        fun getInstance(): MediaExtDatabase {
                if (instance == null) {
                    synchronized(MediaExtDatabase::class.java) {
                        if (instance == null) {
                            // Main-thread queries are allowed, so DAO calls may run on the UI
                            // thread.
                            instance = Room.databaseBuilder(
                                BaseApp.ctx(),
                                MediaExtDatabase::class.java,
                                "video_download_ext.db"
                            ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
                        }
                    }
                }
                return instance!!
            }
    }
}
