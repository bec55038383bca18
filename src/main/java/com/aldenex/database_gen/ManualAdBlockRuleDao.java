/*
 * Reads and writes ManualAdBlockRule objects as rows of a four-column table through greenDAO's
 * AbstractDao, and can create that table itself. The key goes through get_id and set_id. Host, src
 * and tag are nullable TEXT, left unbound when null so they are stored as SQL NULL. Column order
 * is fixed at id, host, src, tag for properties, bind parameters and cursor reads alike.
 */
package com.aldenex.database_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.core.AppDaoSession;
import com.aldenex.database.ManualAdBlockRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ManualAdBlockRule to MANUAL_AD_BLOCK_RULE keyed by _id; columns follow the entity
 * constructor order (id, host, src, tag).
 */
public class ManualAdBlockRuleDao extends AbstractDao<ManualAdBlockRule, Long> {

    public static final String TABLENAME = "MANUAL_AD_BLOCK_RULE";

    /**
     * Ordinal n maps to cursor column offset+n and bind parameter n+1; tag, ordinal 3, binds at 4.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property host = new Property(1, String.class, "host", false, "HOST");
        public final static Property src = new Property(2, String.class, "src", false, "SRC");
        public final static Property tag = new Property(3, String.class, "tag", false, "TAG");
    }


    public ManualAdBlockRuleDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails on an existing MANUAL_AD_BLOCK_RULE table; with
        // true it does nothing there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MANUAL_AD_BLOCK_RULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOST\" TEXT," + // 1: host
                "\"SRC\" TEXT," + // 2: src
                "\"TAG\" TEXT);"); // 3: tag
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ManualAdBlockRule entity) {
        // Clears earlier bindings, so a null host, src or tag below is stored as NULL and not as a
        // value left from a previous rule.
        stmt.clearBindings();

        Long id = entity.get_id();
        // With no id, parameter 1 stays NULL and SQLite picks the AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    /**
     * Mirror of the SQLiteStatement overload for greenDAO's Database wrapper; change both
     * together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ManualAdBlockRule entity) {
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    public Long getKey(ManualAdBlockRule entity) {
        // Gives null for a null entity and for a rule whose id is null.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public ManualAdBlockRule readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start: at offset 0 host is column 1, and at offset
        // 6 it is column 7. Every column is null-checked.
        ManualAdBlockRule entity = new ManualAdBlockRule( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // src
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tag
        );
        return entity;
    }

    @Override
    public boolean hasKey(ManualAdBlockRule entity) {
        // Requires a non-null entity; true once the rule has an id.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, ManualAdBlockRule entity, int offset) {
        // Refills an existing rule in place from the same columns, id included.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ManualAdBlockRule entity, long rowId) {
        // The inserted rule takes its row id as _id, so later updates and deletes by key address
        // this row; the id is also returned.
        entity.set_id(rowId);
        return rowId;
    }

}
