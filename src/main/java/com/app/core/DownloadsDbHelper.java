package com.app.core;

import android.content.Context;

import com.aldenex.database_gen.DownloadsDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Open helper of the downloads database, read and written through DownloadsDao by
 * DownloadsRepository.
 */
public class DownloadsDbHelper extends DatabaseOpenHelper {
    DownloadsDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        DownloadsDao.createTable(db, false);
    }
}
