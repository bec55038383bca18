/*
 * Lazily opens a greenDAO-backed downloads database as a process-wide singleton and wraps its DAO
 * with guarded queries, inserts, updates and deletes. If opening fails, the DAO stays null and
 * getInstance retries it on each call. Until then, every method returns an empty list, null, -1 or
 * nothing. Database exceptions are caught and printed rather than thrown, except in the load step
 * of updateStatus.
 */
package com.app.core;

import android.database.sqlite.SQLiteDatabase;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.database_gen.DownloadsDao;
import com.aldenex.database_gen.DownloadsDao.Properties;
import com.aldenex.downloadprovider.downloads.Downloads;
import com.aldenex.webframe.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

public class DownloadsRepository {
  /**
   * The field is volatile so the double-checked locking in getInstance publishes a fully built
   * instance to other threads.
   */
  private static volatile DownloadsRepository instance;
  private DownloadsDao downloadsDao;

  private DownloadsRepository() {
    initDatabase();
  }

  /**
   * This retries opening the database when an earlier initDatabase attempt failed and left
   * downloadsDao null.
   */
  private void ensureInitialized() {
    if (downloadsDao == null)
      initDatabase();
  }

  /**
   * Any Throwable during opening is printed and swallowed, which leaves downloadsDao null; this is
   * why every public method checks for null.
   */
  private void initDatabase() {
    try {
      DownloadsDbHelper helper = new DownloadsDbHelper(CompatBrowser.getApplication(), "downloads.db", 108);
      SQLiteDatabase db = helper.getWritableDatabase();
      downloadsDao = new AppDaoMaster(db).newSession().getDownloadsDao();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static DownloadsRepository getInstance() {
    if (instance == null)
      synchronized (DownloadsRepository.class) {
        if (instance == null)
          instance = new DownloadsRepository();
      }
    // This runs on every call, not only on first creation, so a failed open is retried later.
    instance.ensureInitialized();
    return instance;
  }

  public void deleteById(long id) {
    if (id <= 0 || downloadsDao == null) return;
    try {
      downloadsDao.deleteByKey(id);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteByIds(long[] ids) {
    if (ids == null || downloadsDao == null) return;
    // The primitive ids are boxed one by one because deleteByKeyInTx takes a collection of Long
    // keys; an empty array results in an empty delete.
    Long[] objectIds = new Long[ids.length];
    for (int i = 0; i < ids.length; i++) {
      objectIds[i] = ids[i];
    }
    try {
      downloadsDao.deleteByKeyInTx(Arrays.asList(objectIds));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This deletes every row whose id is less than or equal to the argument; for example, 50 removes
   * ids 1 through 50, while 0 or a negative value does nothing.
   */
  public void deleteOlderThan(int id) {
    if (downloadsDao == null || id <= 0) return;
    try {
      DeleteQuery<Downloads> query = downloadsDao.queryBuilder()
        .where(Properties.id.le(id)).buildDelete();
      // Entities already cached by the session are not detached, so they can still be returned
      // after their rows are gone.
      query.executeDeleteWithoutDetachingEntities();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Downloads findByUrl(String url) {
    // Strings that UrlUtils does not accept as URLs return null before any query runs.
    if (!UrlUtils.isUrl(url)) return null;
    if (downloadsDao == null) return null;
    Query<Downloads> query = null;
    List<Downloads> results = null;
    try {
      // The query matches only rows with this exact uri whose deleted flag is 0.
      query = downloadsDao.queryBuilder()
        .where(Properties.uri.eq(url), Properties.deleted.eq(0))
        .build();
      results = query.list();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // When several rows match, the first one in list order is returned.
    if (results != null && results.size() > 0) {
      return results.get(0);
    }
    // This is reached when the list was empty or failed; query is null if building the query
    // threw, and otherwise unique() runs the query again.
    return query == null ? null : query.unique();
  }

  public Downloads getById(long id) {
    // Ids below 1 return null without a query.
    if (id < 1 || downloadsDao == null) return null;
    try {
      return downloadsDao.queryBuilder().where(Properties.id.eq(id)).build().unique();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public List<Downloads> getAll() {
    if (downloadsDao == null) return new ArrayList<>();
    List<Downloads> result = null;
    try {
      // Rows are returned in ascending id order, and the result is never null.
      result = downloadsDao.queryBuilder().orderAsc(Properties.id).list();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result == null ? new ArrayList<>() : result;
  }

  public List<Downloads> getSuccessfulDownloads() {
    if (downloadsDao == null) return new ArrayList<>(1);
    try {
      // This filters on status equal to 192.
      return downloadsDao.queryBuilder().where(Properties.status.eq(192))
        .build().list();
    } catch (Exception e) {
      e.printStackTrace();
      return new ArrayList<>(1);
    }
  }

  /**
   * It returns the row id on success, and -1 for a null download, a missing DAO or a failed write.
   */
  public long saveDownload(Downloads download) {
    if (download == null || downloadsDao == null) return -1;
    try {
      downloadsDao.insertOrReplace(download);
      // greenDAO writes the generated key back onto the entity after inserting, so get_id reflects
      // the stored row.
      return download.get_id();
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  public void updateDownload(Downloads downloads) {
    if (downloads == null) return;
    try {
      if (downloadsDao != null) {
        downloadsDao.update(downloads);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This loads the current row by key, changes only its status and writes it back; ids of 0 or
   * below and unknown ids are ignored.
   */
  public void updateStatus(long downId, int status) {
    if (downId <= 0 || downloadsDao == null) return;
    // The load call sits outside the try block, so exceptions from loading reach the caller.
    Downloads download = downloadsDao.load(downId);
    if (download == null) return;
    download.setStatus(status);
    try {
      downloadsDao.update(download);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
