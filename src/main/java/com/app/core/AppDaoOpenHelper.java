/*
 * Opens the greenDAO database. On first creation it runs the base helper's setup and then creates
 * the key-value store table. Upgrades are left wholly to the base helper.
 */
package com.app.core;

import android.content.Context;

import com.aldenex.database_gen.KVStoreEntityDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class AppDaoOpenHelper extends DatabaseOpenHelper {
    AppDaoOpenHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        KVStoreEntityDao.createTable(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
