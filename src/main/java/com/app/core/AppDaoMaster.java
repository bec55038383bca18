/*
 * Opens a greenDAO master on a raw SQLiteDatabase or a greenDAO Database and records six DAO
 * classes in the inherited daoConfigMap. Each newSession call passes that shared map to a new
 * AppDaoSession, so only DAOs registered in the constructor can be used by a session.
 */
package com.app.core;

import android.database.sqlite.SQLiteDatabase;

import com.aldenex.database_gen.AppJumpRuleDao;
import com.aldenex.database_gen.AppJumpUserRuleDao;
import com.aldenex.database_gen.DownloadsDao;
import com.aldenex.database_gen.HotWordsEntityDao;
import com.aldenex.database_gen.KVStoreEntityDao;
import com.aldenex.database_gen.ManualAdBlockRuleDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master over an open database: registers every DAO class AppDaoSession needs and hands
 * out sessions. The tables are made by each database's own open helper.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the superclass with the database.
     */
    public static final int SCHEMA_VERSION = 1;

    public AppDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass fills daoConfigMap, which both newSession overloads pass on, so these
        // calls must finish before any session is made.
        registerDaoClass(ManualAdBlockRuleDao.class);
        registerDaoClass(DownloadsDao.class);
        registerDaoClass(HotWordsEntityDao.class);
        registerDaoClass(AppJumpRuleDao.class);
        registerDaoClass(AppJumpUserRuleDao.class);
        registerDaoClass(KVStoreEntityDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // Session scope caches loaded entities per session, so one row read twice in one session
        // gives the same object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
}
