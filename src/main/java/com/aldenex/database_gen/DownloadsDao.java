/*
 * Maps Downloads objects to the 21-column DOWNLOADS table for greenDAO. Properties, createTable,
 * both bindValues overloads and both readEntity methods use the same column order, from _id at
 * ordinal 0 to HEADER_VALUE at ordinal 20. Bind indexes are that ordinal plus one, and cursor
 * reads are at offset plus the ordinal. Every column is written as a direct value except the
 * header list, which headerConverter turns into one TEXT value on write and back into a list on
 * read. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.aldenex.database_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.core.AppDaoSession;
import com.app.core.StringListConverter;
import com.aldenex.downloadprovider.downloads.Downloads;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadsDao extends AbstractDao<Downloads, Long> {

    public static final String TABLENAME = "DOWNLOADS";

    /**
     * Property names are the entity's field names, such as _data, numfailed and header_value, and
     * the column names are their upper-case forms. Adding a column means adding a Property with
     * the next ordinal plus matching entries in createTable, both bindValues methods and both
     * readEntity methods.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property method = new Property(2, int.class, "method", false, "METHOD");
        public final static Property data = new Property(3, String.class, "_data", false, "_DATA");
        public final static Property mimetype = new Property(4, String.class, "mimetype", false, "MIMETYPE");
        public final static Property destination = new Property(5, int.class, "destination", false, "DESTINATION");
        public final static Property control = new Property(6, int.class, "control", false, "CONTROL");
        public final static Property status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property numFailed = new Property(8, int.class, "numfailed", false, "NUMFAILED");
        /**
         * lastMod and the two byte counts are long.class and are read with getLong; the other
         * numeric properties are int and are read with getInt.
         */
        public final static Property lastMod = new Property(9, long.class, "lastmod", false, "LASTMOD");
        public final static Property cookieData = new Property(10, String.class, "cookiedata", false, "COOKIEDATA");
        public final static Property userAgent = new Property(11, String.class, "useragent", false, "USERAGENT");
        public final static Property referer = new Property(12, String.class, "referer", false, "REFERER");
        public final static Property totalBytes = new Property(13, long.class, "total_bytes", false, "TOTAL_BYTES");
        public final static Property currentBytes = new Property(14, long.class, "current_bytes", false, "CURRENT_BYTES");
        public final static Property etag = new Property(15, String.class, "etag", false, "ETAG");
        public final static Property title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public final static Property deleted = new Property(18, int.class, "deleted", false, "DELETED");
        public final static Property flag = new Property(19, int.class, "flag", false, "FLAG");
        /**
         * Declared as String.class because the column holds the converted text, while the entity
         * field is a List<String> that passes through headerConverter.
         */
        public final static Property headerValue = new Property(20, String.class, "header_value", false, "HEADER_VALUE");
    }

    /**
     * One converter per DAO instance, used in both directions. The string it writes must be the
     * form it parses back, since rows stored by bindValues are read by readEntity.
     */
    private final StringListConverter headerConverter = new StringListConverter();

    public DownloadsDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL integer columns are exactly those backed by primitive int or long fields;
        // text columns and HEADER_VALUE allow NULL. AUTOINCREMENT keeps the ids of deleted
        // downloads from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOADS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URI\" TEXT," + // 1: uri
                "\"METHOD\" INTEGER NOT NULL ," + // 2: method
                "\"_DATA\" TEXT," + // 3: data
                "\"MIMETYPE\" TEXT," + // 4: mimetype
                "\"DESTINATION\" INTEGER NOT NULL ," + // 5: destination
                "\"CONTROL\" INTEGER NOT NULL ," + // 6: control
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"NUMFAILED\" INTEGER NOT NULL ," + // 8: numFailed
                "\"LASTMOD\" INTEGER NOT NULL ," + // 9: lastMod
                "\"COOKIEDATA\" TEXT," + // 10: cookieData
                "\"USERAGENT\" TEXT," + // 11: userAgent
                "\"REFERER\" TEXT," + // 12: referer
                "\"TOTAL_BYTES\" INTEGER NOT NULL ," + // 13: totalBytes
                "\"CURRENT_BYTES\" INTEGER NOT NULL ," + // 14: currentBytes
                "\"ETAG\" TEXT," + // 15: etag
                "\"TITLE\" TEXT," + // 16: title
                "\"DESCRIPTION\" TEXT," + // 17: description
                "\"DELETED\" INTEGER NOT NULL ," + // 18: deleted
                "\"FLAG\" INTEGER NOT NULL ," + // 19: flag
                "\"HEADER_VALUE\" TEXT);"); // 20: headerValue
    }

    /**
     * Lets greenDAO write the generated key into an inserted entity and update existing entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Downloads entity) {
        // clearBindings comes first because the statement can be reused between entities. Each
        // null field below is skipped rather than bound, and only the cleared slot makes it store
        // NULL instead of the previous download's value.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite assigns a new _id on insert.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        // Primitive fields such as method, status and the byte counts are always bound, so they
        // satisfy their NOT NULL columns.
        stmt.bindLong(3, entity.getMethod());

        String data = entity.get_data();
        if (data != null) {
            stmt.bindString(4, data);
        }

        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(5, mimetype);
        }
        stmt.bindLong(6, entity.getDestination());
        stmt.bindLong(7, entity.getControl());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getNumfailed());
        stmt.bindLong(10, entity.getLastmod());

        String cookieData = entity.getCookiedata();
        if (cookieData != null) {
            stmt.bindString(11, cookieData);
        }

        String userAgent = entity.getUseragent();
        if (userAgent != null) {
            stmt.bindString(12, userAgent);
        }

        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(13, referer);
        }
        // Byte counts are bound as longs; for example, total_bytes goes to index 14 because its
        // ordinal is 13.
        stmt.bindLong(14, entity.getTotal_bytes());
        stmt.bindLong(15, entity.getCurrent_bytes());

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(16, etag);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
        stmt.bindLong(19, entity.getDeleted());
        stmt.bindLong(20, entity.getFlag());

        // The header list is serialized to a single string. A null list leaves HEADER_VALUE NULL,
        // while an empty list is passed to the converter like any other list.
        List<String> headerValue = entity.getHeader_value();
        if (headerValue != null) {
            stmt.bindString(21, headerConverter.convertToDatabaseValue(headerValue));
        }
    }

    /**
     * Mirrors the SQLiteStatement overload through greenDAO's Database abstraction; any column
     * change must be made in both methods with the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Downloads entity) {
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        stmt.bindLong(3, entity.getMethod());

        String data = entity.get_data();
        if (data != null) {
            stmt.bindString(4, data);
        }

        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(5, mimetype);
        }
        stmt.bindLong(6, entity.getDestination());
        stmt.bindLong(7, entity.getControl());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getNumfailed());
        stmt.bindLong(10, entity.getLastmod());

        String cookieData = entity.getCookiedata();
        if (cookieData != null) {
            stmt.bindString(11, cookieData);
        }

        String userAgent = entity.getUseragent();
        if (userAgent != null) {
            stmt.bindString(12, userAgent);
        }

        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(13, referer);
        }
        stmt.bindLong(14, entity.getTotal_bytes());
        stmt.bindLong(15, entity.getCurrent_bytes());

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(16, etag);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
        stmt.bindLong(19, entity.getDeleted());
        stmt.bindLong(20, entity.getFlag());

        List<String> headerValue = entity.getHeader_value();
        if (headerValue != null) {
            stmt.bindString(21, headerConverter.convertToDatabaseValue(headerValue));
        }
    }

    /**
     * Null-safe, unlike hasKey, which dereferences the entity directly.
     */
    @Override
    public Long getKey(Downloads entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public Downloads readEntity(Cursor cursor, int offset) {
        // Reads columns in constructor-argument order at offset plus ordinal; with offset 0,
        // lastMod is column 9 and headerValue is column 20. The id and text columns map SQL NULL
        // to null, and the NOT NULL numeric columns are read straight into primitives. A non-NULL
        // HEADER_VALUE is parsed back into a list by headerConverter.
        Downloads entity = new Downloads( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
                cursor.getInt(offset + 2), // method
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mimetype
                cursor.getInt(offset + 5), // destination
                cursor.getInt(offset + 6), // control
                cursor.getInt(offset + 7), // status
                cursor.getInt(offset + 8), // numFailed
                cursor.getLong(offset + 9), // lastMod
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cookieData
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userAgent
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // referer
                cursor.getLong(offset + 13), // totalBytes
                cursor.getLong(offset + 14), // currentBytes
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // etag
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // title
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // description
                cursor.getInt(offset + 18), // deleted
                cursor.getInt(offset + 19), // flag
                cursor.isNull(offset + 20) ? null : headerConverter.convertToEntityProperty(cursor.getString(offset + 20)) // headerValue
        );
        return entity;
    }

    @Override
    public boolean hasKey(Downloads entity) {
        // Returns false for an entity whose id is null, which is the case where bindValues leaves
        // _id unbound for SQLite to fill on insert.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, Downloads entity, int offset) {
        // Refills an existing entity instead of allocating one. It sets every field, including
        // header_value, so no value from a previous row remains.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMethod(cursor.getInt(offset + 2));
        entity.set_data(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMimetype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDestination(cursor.getInt(offset + 5));
        entity.setControl(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setNumfailed(cursor.getInt(offset + 8));
        entity.setLastmod(cursor.getLong(offset + 9));
        entity.setCookiedata(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUseragent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReferer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTotal_bytes(cursor.getLong(offset + 13));
        entity.setCurrent_bytes(cursor.getLong(offset + 14));
        entity.setEtag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDeleted(cursor.getInt(offset + 18));
        entity.setFlag(cursor.getInt(offset + 19));
        // A NULL header column yields a null list, not an empty one.
        entity.setHeader_value(cursor.isNull(offset + 20) ? null : headerConverter.convertToEntityProperty(cursor.getString(offset + 20)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, so the key is available without building
        // the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Downloads entity, long rowId) {
        // For the INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so after this call
        // hasKey returns true and getKey returns the new id.
        entity.set_id(rowId);
        return rowId;
    }

}
