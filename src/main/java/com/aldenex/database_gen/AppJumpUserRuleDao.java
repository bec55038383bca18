/*
 * Maps ScanRecord objects to rows of the APP_JUMP_USER_RULE table for greenDAO. Properties,
 * createTable, the bind indexes and the cursor offsets all share the column order _id,
 * PACKAGE_NAME, URL, TIME. The record's contents are stored in PACKAGE_NAME, its format in URL and
 * its timestamp in TIME. A record saved by bindValues therefore comes back from readEntity with
 * the same values in the same fields.
 */
package com.aldenex.database_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.core.AppDaoSession;
import com.app.core.ScanRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppJumpUserRuleDao extends AbstractDao<ScanRecord, Long> {

    public static final String TABLENAME = "APP_JUMP_USER_RULE";

    /**
     * Property names describe the columns, not the ScanRecord accessors; the id property maps to
     * the getId/setId pair.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property packageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property time = new Property(3, long.class, "time", false, "TIME");
    }


    public AppJumpUserRuleDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME is NOT NULL because it is always written from the primitive timestamp; the two text
        // columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_JUMP_USER_RULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"URL\" TEXT," + // 2: url
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanRecord entity) {
        // Clearing first matters if the statement is reused. A null contents or format is skipped
        // below, and without clearBindings the previous record's value would be written in its
        // place.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The local names follow the columns: packageName holds the record's contents and url
        // holds its format.
        String packageName = entity.getContents();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String url = entity.getFormat();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getTimestamp());
    }

    /**
     * Same binding as the SQLiteStatement overload, done through greenDAO's Database abstraction;
     * the two must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getContents();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String url = entity.getFormat();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getTimestamp());
    }

    @Override
    public Long getKey(ScanRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public ScanRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal, so with offset 0 the format comes from
        // column 2. NULL id and text columns become null.
        ScanRecord entity = new ScanRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getLong(offset + 3) // time
        );
        return entity;
    }

    @Override
    public boolean hasKey(ScanRecord entity) {
        return entity.getId() != null;
    }

    @Override
    public void readEntity(Cursor cursor, ScanRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ScanRecord entity, long rowId) {
        // Writes the generated row id back so later updates and deletes find the row by its key.
        entity.setId(rowId);
        return rowId;
    }

}
