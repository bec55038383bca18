/*
 * Reads and writes MediaRecord objects as rows of a four-column table through greenDAO's
 * AbstractDao. The record's media id is the table key: getKey, hasKey, binding and
 * updateKeyAfterInsert all go through getMediaId and setMediaId, even though the column is named
 * _id. Every column but the key is nullable TEXT, and null fields are left unbound so they are
 * stored as SQL NULL.
 */
package com.aldenex.database_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.core.AppDaoSession;
import com.app.core.MediaRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MediaRecord to KVSTORE_ENTITY keyed by _id; columns follow the entity constructor order
 * (id, name, url, path). AppDaoOpenHelper creates the table.
 */
public class KVStoreEntityDao extends AbstractDao<MediaRecord, Long> {

    public static final String TABLENAME = "KVSTORE_ENTITY";

    /**
     * Ordinal n is cursor column offset+n and statement parameter n+1; path, for example, is
     * ordinal 3 and parameter 4.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property path = new Property(3, String.class, "path", false, "PATH");
    }


    public KVStoreEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, so repeating the call on an existing
        // table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KVSTORE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"URL\" TEXT," + // 2: url
                "\"PATH\" TEXT);"); // 3: path
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaRecord entity) {
        // Clearing first turns every parameter skipped below into NULL, instead of whatever an
        // earlier use of the statement bound.
        stmt.clearBindings();

        Long id = entity.getMediaId();
        // A null media id leaves parameter 1 NULL, and SQLite assigns the next AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    /**
     * Same four bindings for greenDAO's Database statement wrapper; keep both overloads in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaRecord entity) {
        stmt.clearBindings();

        Long id = entity.getMediaId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    @Override
    public Long getKey(MediaRecord entity) {
        if (entity != null) {
            return entity.getMediaId();
        } else {
            return null;
        }
    }

    @Override
    public MediaRecord readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, since all are nullable. With offset 2, name comes from
        // column 3 and path from column 5.
        MediaRecord entity = new MediaRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // path
        );
        return entity;
    }

    @Override
    public boolean hasKey(MediaRecord entity) {
        // entity must not be null; true when a media id is set.
        return entity.getMediaId() != null;
    }

    @Override
    public void readEntity(Cursor cursor, MediaRecord entity, int offset) {
        // Refills an existing record in place, in the same column order the constructor path uses.
        entity.setMediaId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MediaRecord entity, long rowId) {
        // Writes the new row id back as the media id, so the record can afterwards be updated or
        // deleted by key.
        entity.setMediaId(rowId);
        return rowId;
    }

}
