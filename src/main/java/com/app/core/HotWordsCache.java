/*
 * Stores hot search words in a local greenDAO database and tracks whether each word has been
 * displayed or searched. A single lazily created instance opens the database once. If opening
 * fails, the DAO stays null and each method returns null or an empty list, or does nothing.
 * Callers fetch unseen words by type and mark a word as displayed once it is shown and as searched
 * once it is used, so later queries skip it.
 */
package com.app.core;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.database_gen.HotWordsEntityDao;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class HotWordsCache {
    private HotWordsEntityDao hotWordsDao;

    private static volatile HotWordsCache instance;

    /**
     * An opening failure is only logged, so construction never throws, but hotWordsDao may stay
     * null.
     */
    private HotWordsCache() {
        try {
            HotWordsOpenHelper helper = new HotWordsOpenHelper(CompatBrowser.getApplication(), "hot_words.db", 2);
            SQLiteDatabase db = helper.getWritableDatabase();
            AppDaoMaster daoMaster = new AppDaoMaster(db);
            AppDaoSession daoSession = daoMaster.newSession();
            hotWordsDao = daoSession.getHotWordsEntityDao();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses double-checked locking. The volatile field lets other threads see only a fully built
     * instance.
     */
    public static HotWordsCache getInstance() {
        if (instance == null) {
            synchronized (HotWordsCache.class) {
                if (instance == null) {
                    instance = new HotWordsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no row has the id, when the DAO is missing or when the query fails.
     */
    public HotWordsEntity queryById(long id) {
        if (hotWordsDao == null) {
            return null;
        }
        try {
            Query<HotWordsEntity> query = hotWordsDao.queryBuilder().where(HotWordsEntityDao.Properties.id.eq(id)).build();
            return query.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns at most limit rows of the given type whose display and search flags are both 0. It
     * never returns null, even when the query fails.
     */
    public List<HotWordsEntity> queryHotWords(int type, int limit) {
        if (hotWordsDao == null) {
            return new ArrayList<>(1);
        }
        try {
            return hotWordsDao.queryBuilder()
                    .where(HotWordsEntityDao.Properties.type.eq(type), HotWordsEntityDao.Properties.display.eq(0), HotWordsEntityDao.Properties.search.eq(0)) // 保证没有显示过且没有搜索过
                    .limit(limit).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(1);
    }

    public void updateEntity(HotWordsEntity entity) {
        if (entity == null || hotWordsDao == null) {
            return;
        }
        // The flag is set on the caller's object before the write, so it stays set even if the
        // update fails.
        entity.setDisplay(1); // 已显示
        try {
            hotWordsDao.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every stored entry with the same title as searched.
     */
    public void markMatchingEntries(HotWordsEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getTitle())) {
            return;
        }
        if (hotWordsDao == null) {
            return;
        }
        List<HotWordsEntity> result = null;
        try {
            result = hotWordsDao.queryBuilder().where(HotWordsEntityDao.Properties.title.eq(entity.getTitle())).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && !result.isEmpty()) {
            for (HotWordsEntity hotWordsEntity : result) {
                hotWordsEntity.setSearch(1);
            }
            try {
                // All matches are written in a single transaction. If the query failed, result
                // stays null and nothing is written.
                hotWordsDao.updateInTx(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
