/*
 * Creates and upgrades the greenDAO-backed hot words table, with columns named by the generated
 * DAO properties. onCreate builds the table and a trigger on the display column. onUpgrade adds
 * the two columns that later versions gained.
 */
package com.app.core;

import android.content.Context;

import com.aldenex.database_gen.HotWordsEntityDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class HotWordsOpenHelper  extends DatabaseOpenHelper {
    private static final String HOT_WORDS_ENTITY = "HOT_WORDS_ENTITY";

    HotWordsOpenHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    private void createTables(Database db) {
        // Dropping first lets createTables run on a database that already holds the table without
        // a "table exists" failure.
        db.execSQL("DROP TABLE IF EXISTS " + HOT_WORDS_ENTITY);
        String id = HotWordsEntityDao.Properties.id.columnName;
        String title = HotWordsEntityDao.Properties.title.columnName;
        String url = HotWordsEntityDao.Properties.url.columnName;
        String icon = HotWordsEntityDao.Properties.icon.columnName;
        String isStatistics = HotWordsEntityDao.Properties.isStatistics.columnName;
        String jumpType = HotWordsEntityDao.Properties.jumpType.columnName;
        String display = HotWordsEntityDao.Properties.display.columnName;
        String search = HotWordsEntityDao.Properties.search.columnName;
        String type = HotWordsEntityDao.Properties.type.columnName;
        String color = HotWordsEntityDao.Properties.color.columnName;
        String preIconUrl = HotWordsEntityDao.Properties.preIconUrl.columnName;

        String sqlCreateTable = "CREATE TABLE " + HOT_WORDS_ENTITY + "("
                + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + title + " TEXT, "
                + url + " TEXT, "
                + icon + " INTEGER, "
                + isStatistics + " INTEGER, "
                + jumpType + " INTEGER, "
                + display + " INTEGER, "
                + search + " INTEGER, "
                + type + " INTEGER, "
                + color + " TEXT, "
                + preIconUrl + " TEXT);";
        db.execSQL(sqlCreateTable);

        // After any update of display, display is set back to 0 for every type 0 row when no type
        // 0, non-search row still has display 0. The same happens for every type 1 row when no
        // type 1 row has display 0. Example: three type 0 rows with search 0, all updated to
        // display 1, leave a count of 0, so all three return to display 0.
        String sqlCreateTrigger = "CREATE TRIGGER " + HOT_WORDS_ENTITY + "_TRIGGER" + " AFTER UPDATE "
                + " OF " + display
                + " ON " + HOT_WORDS_ENTITY
                + " BEGIN "
                + " UPDATE " + HOT_WORDS_ENTITY + " SET " + display + " = " + 0
                + "  WHERE((" + type + " = " + 0
                + " AND (SELECT COUNT(*) FROM " + HOT_WORDS_ENTITY + " WHERE " + type + " = " + 0 + " AND " + search + " != " + 1 + " AND " + display + " = " + 0 + ") = " + 0 + ") OR ("
                + type + " = " + 1
                + " AND (SELECT COUNT(*) FROM " + HOT_WORDS_ENTITY + " WHERE " + type + " = " + 1 + " AND " + display + " = " + 0 + ") = " + 0 + "));"
                + " END;";

        db.execSQL(sqlCreateTrigger);
    }

    @Override
    public void onCreate(Database db) {
        // The table and trigger are created after the superclass hook, in the same creation pass.
        super.onCreate(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Databases at version 1 or below lack preIconUrl and color. createTables already includes
        // them, so a fresh install needs no ALTER.
        if (oldVersion <= 1) {
            String alterTable = "alter table ";
            String preIconUrl = HotWordsEntityDao.Properties.preIconUrl.columnName;
            db.execSQL(alterTable + HOT_WORDS_ENTITY + " add " + preIconUrl + " TEXT ");
            String color = HotWordsEntityDao.Properties.color.columnName;
            db.execSQL(alterTable + HOT_WORDS_ENTITY + " add " + color + " TEXT ");
        }
    }
}
