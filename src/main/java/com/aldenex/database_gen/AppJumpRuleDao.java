/*
 * Maps AppJumpRule objects to rows of the APP_JUMP_RULE SQLite table for greenDAO. The Properties
 * ordinals, the column list in createTable, the 1-based bind indexes in both bindValues overloads
 * and the cursor offsets in both readEntity methods all follow one column order: _id,
 * PACKAGE_NAME, URL, RULE, OPERATION. Writing goes through bindValues, and after an insert
 * updateKeyAfterInsert stores the generated row id back into the entity. Reading goes through
 * readEntity or readKey.
 */
package com.aldenex.database_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.core.AppDaoSession;
import com.aldenex.js.appwhite.AppJumpRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppJumpRuleDao extends AbstractDao<AppJumpRule, Long> {

    public static final String TABLENAME = "APP_JUMP_RULE";

    /**
     * Column metadata for queries. Each ordinal must equal the column's position in the table and
     * in the cursor row.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property packageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property rule = new Property(3, int.class, "rule", false, "RULE");
        public final static Property operation = new Property(4, int.class, "operation", false, "OPERATION");
    }


    public AppJumpRuleDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite rejects the statement when the table already exists.
        // AUTOINCREMENT keeps the ids of deleted rows from being reused.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_JUMP_RULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"URL\" TEXT," + // 2: url
                "\"RULE\" INTEGER NOT NULL ," + // 3: rule
                "\"OPERATION\" INTEGER NOT NULL );"); // 4: operation
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppJumpRule entity) {
        // The statement can be reused across entities, so old bindings are cleared first. A null
        // field below is then left unbound and stored as NULL, so an entity with a null id gets a
        // new key on insert.
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // rule and operation are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getRule());
        stmt.bindLong(5, entity.getOperation());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppJumpRule entity) {
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getRule());
        stmt.bindLong(5, entity.getOperation());
    }

    @Override
    public Long getKey(AppJumpRule entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public AppJumpRule readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row; with offset 3, URL is read
        // from column 5. isNull turns SQL NULL into Java null for the id and text fields.
        AppJumpRule entity = new AppJumpRule( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getInt(offset + 3), // rule
                cursor.getInt(offset + 4) // operation
        );
        return entity;
    }

    @Override
    public boolean hasKey(AppJumpRule entity) {
        // Unlike getKey, this dereferences entity without a null check.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, AppJumpRule entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRule(cursor.getInt(offset + 3));
        entity.setOperation(cursor.getInt(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AppJumpRule entity, long rowId) {
        // SQLite's row id equals the INTEGER PRIMARY KEY value, so after this call hasKey is true
        // for the inserted entity.
        entity.set_id(rowId);
        return rowId;
    }

}
