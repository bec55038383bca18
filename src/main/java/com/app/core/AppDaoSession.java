/*
 * Builds one greenDAO session over a Database that holds six DAOs. The constructor takes each
 * DAO's shared DaoConfig from the supplied map and clones it. It gives the clone an identity scope
 * of the requested type, builds the DAO on that config with this session, and registers the DAO
 * under an entity class. The getters return those DAO instances, which are final and stay the same
 * for the session's life.
 */
package com.app.core;

import com.aldenex.database.ManualAdBlockRule;
import com.aldenex.database_gen.AppJumpRuleDao;
import com.aldenex.database_gen.AppJumpUserRuleDao;
import com.aldenex.database_gen.DownloadsDao;
import com.aldenex.database_gen.HotWordsEntityDao;
import com.aldenex.database_gen.KVStoreEntityDao;
import com.aldenex.database_gen.ManualAdBlockRuleDao;
import com.aldenex.downloadprovider.downloads.Downloads;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.js.appwhite.AppJumpRule;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    private final DaoConfig manualAdBlockRuleConfig;
    private final DaoConfig downloadsConfig;
    private final DaoConfig hotWordsConfig;
    private final DaoConfig appJumpRuleConfig;
    private final DaoConfig appJumpUserRuleConfig;
    private final DaoConfig kvStoreConfig;

    private final ManualAdBlockRuleDao manualAdBlockRuleDao;
    private final DownloadsDao downloadsDao;
    private final HotWordsEntityDao hotWordsEntityDao;
    private final AppJumpRuleDao appJumpRuleDao;
    private final AppJumpUserRuleDao appJumpUserRuleDao;
    private final KVStoreEntityDao kvStoreEntityDao;

    /**
     * daoConfigMap must hold an entry for each of the six DAO classes; a missing one makes get
     * return null, and the clone call then throws NullPointerException. Cloning keeps the identity
     * scope set up here out of the map's shared config, so another session built from the same map
     * gets its own scope.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        manualAdBlockRuleConfig = daoConfigMap.get(ManualAdBlockRuleDao.class).clone();
        manualAdBlockRuleConfig.initIdentityScope(type);

        downloadsConfig = daoConfigMap.get(DownloadsDao.class).clone();
        downloadsConfig.initIdentityScope(type);

        hotWordsConfig = daoConfigMap.get(HotWordsEntityDao.class).clone();
        hotWordsConfig.initIdentityScope(type);

        appJumpRuleConfig = daoConfigMap.get(AppJumpRuleDao.class).clone();
        appJumpRuleConfig.initIdentityScope(type);

        appJumpUserRuleConfig = daoConfigMap.get(AppJumpUserRuleDao.class).clone();
        appJumpUserRuleConfig.initIdentityScope(type);

        kvStoreConfig = daoConfigMap.get(KVStoreEntityDao.class).clone();
        kvStoreConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO reads
        // its scope from the config passed to it.
        manualAdBlockRuleDao = new ManualAdBlockRuleDao(manualAdBlockRuleConfig, this);
        downloadsDao = new DownloadsDao(downloadsConfig, this);
        hotWordsEntityDao = new HotWordsEntityDao(hotWordsConfig, this);
        appJumpRuleDao = new AppJumpRuleDao(appJumpRuleConfig, this);
        appJumpUserRuleDao = new AppJumpUserRuleDao(appJumpUserRuleConfig, this);
        kvStoreEntityDao = new KVStoreEntityDao(kvStoreConfig, this);

        // registerDao ties an entity class to a DAO so the session's generic entity methods can
        // find it; the class passed here, not the DAO's own type, decides which DAO handles that
        // class.
        registerDao(ManualAdBlockRule.class, manualAdBlockRuleDao);
        registerDao(Downloads.class, downloadsDao);
        registerDao(HotWordsEntity.class, hotWordsEntityDao);
        registerDao(AppJumpRule.class, appJumpRuleDao);
        registerDao(ScanRecord.class, appJumpUserRuleDao);
        registerDao(MediaRecord.class, kvStoreEntityDao);
    }

    public AppJumpRuleDao getAppJumpRuleDao() {
        return appJumpRuleDao;
    }

    public AppJumpUserRuleDao getAppJumpUserRuleDao() {
        return appJumpUserRuleDao;
    }

    public DownloadsDao getDownloadsDao() {
        return downloadsDao;
    }

    public HotWordsEntityDao getHotWordsEntityDao() {
        return hotWordsEntityDao;
    }

    public ManualAdBlockRuleDao getManualAdBlockRuleDao() {
        return manualAdBlockRuleDao;
    }

    public KVStoreEntityDao getKVStoreEntityDao() {
        return kvStoreEntityDao;
    }
}
