/*
 * Turns HotWordsEntity objects into rows of an eleven-column table and back, for greenDAO's
 * AbstractDao. Each column has one fixed position used everywhere: property ordinal n is cursor
 * column offset+n and statement parameter n+1. Because of this, Properties, createTable, both
 * bindValues and both readEntity must change together. Nullable Long and String fields become SQL
 * NULL by being left unbound, while the six int fields are always bound to match their NOT NULL
 * columns. After an insert the new row id is written back into the entity.
 */
package com.aldenex.database_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.core.AppDaoSession;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HotWordsEntity to HOT_WORDS_ENTITY keyed by _id. The table itself is made by
 * HotWordsOpenHelper from these column names; createTable here gives the same columns.
 */
public class HotWordsEntityDao extends AbstractDao<HotWordsEntity, Long> {

    public static final String TABLENAME = "HOT_WORDS_ENTITY";

    /**
     * The first argument is the column's position in the select and bind order; the last is the
     * column name used in SQL, for example TYPE at ordinal 8.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property icon = new Property(3, int.class, "icon", false, "ICON");
        public final static Property isStatistics = new Property(4, int.class, "isStatistics", false, "IS_STATISTICS");
        public final static Property jumpType = new Property(5, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property display = new Property(6, int.class, "display", false, "DISPLAY");
        public final static Property search = new Property(7, int.class, "search", false, "SEARCH");
        public final static Property type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property color = new Property(9, String.class, "color", false, "COLOR");
        public final static Property preIconUrl = new Property(10, String.class, "preIconUrl", false, "PRE_ICON_URL");
    }


    public HotWordsEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "HOT_WORDS_ENTITY"
        // (...), so running it on an existing table does nothing; with false it fails if the table
        // is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_WORDS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"ICON\" INTEGER NOT NULL ," + // 3: icon
                "\"IS_STATISTICS\" INTEGER NOT NULL ," + // 4: isStatistics
                "\"JUMP_TYPE\" INTEGER NOT NULL ," + // 5: jumpType
                "\"DISPLAY\" INTEGER NOT NULL ," + // 6: display
                "\"SEARCH\" INTEGER NOT NULL ," + // 7: search
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"COLOR\" TEXT," + // 9: color
                "\"PRE_ICON_URL\" TEXT);"); // 10: preIconUrl
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotWordsEntity entity) {
        // The statement may still hold values bound for an earlier entity. Clearing it first makes
        // every parameter skipped below NULL instead of that entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets
        // a new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // The ints are bound with no null check. The parameter index is the ordinal plus one, so
        // icon (ordinal 3) goes to parameter 4 and type (ordinal 8) to 9.
        stmt.bindLong(4, entity.getIcon());
        stmt.bindLong(5, entity.getIsStatistics());
        stmt.bindLong(6, entity.getJumpType());
        stmt.bindLong(7, entity.getDisplay());
        stmt.bindLong(8, entity.getSearch());
        stmt.bindLong(9, entity.getType());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }

        String preIconUrl = entity.getPreIconUrl();
        if (preIconUrl != null) {
            stmt.bindString(11, preIconUrl);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, made through greenDAO's Database wrapper; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HotWordsEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getIcon());
        stmt.bindLong(5, entity.getIsStatistics());
        stmt.bindLong(6, entity.getJumpType());
        stmt.bindLong(7, entity.getDisplay());
        stmt.bindLong(8, entity.getSearch());
        stmt.bindLong(9, entity.getType());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }

        String preIconUrl = entity.getPreIconUrl();
        if (preIconUrl != null) {
            stmt.bindString(11, preIconUrl);
        }
    }

    @Override
    public Long getKey(HotWordsEntity entity) {
        // Yields null both for a null entity and for one whose id is null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public HotWordsEntity readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. With offset 4, as when
        // these columns follow others in a join, title is read from column 5 and preIconUrl from
        // column 14. Id and text columns are checked with isNull so that SQL NULL stays null; the
        // NOT NULL int columns are read directly.
        HotWordsEntity entity = new HotWordsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getInt(offset + 3), // icon
                cursor.getInt(offset + 4), // isStatistics
                cursor.getInt(offset + 5), // jumpType
                cursor.getInt(offset + 6), // display
                cursor.getInt(offset + 7), // search
                cursor.getInt(offset + 8), // type
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // color
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // preIconUrl
        );
        return entity;
    }

    @Override
    public boolean hasKey(HotWordsEntity entity) {
        // entity must not be null here; true means it already carries a row id.
        return entity.getId() != null;
    }

    @Override
    public void readEntity(Cursor cursor, HotWordsEntity entity, int offset) {
        // Overwrites every field of an existing entity, using the same column layout as the
        // constructing readEntity. This includes setting id to null when column offset+0 is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.getInt(offset + 3));
        entity.setIsStatistics(cursor.getInt(offset + 4));
        entity.setJumpType(cursor.getInt(offset + 5));
        entity.setDisplay(cursor.getInt(offset + 6));
        entity.setSearch(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreIconUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset+0, giving null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(HotWordsEntity entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so later updates and deletes by key find
        // this row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

}
