// Stand-in for com.jeffmony.downloader.room.M3U8Database (jeffmony VideoDownloader library): the Room
// database base class that the tree's M3U8Database_Impl extends. Only what the Impl relies on.
package com.jeffmony.downloader.room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class M3U8Database extends RoomDatabase {

    /** The TSEntity DAO; the Impl narrows the return type. */
    public abstract Object getTsDao();

    /** The Impl does not generate this, so it is done here for its single table. */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `TSEntity`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
