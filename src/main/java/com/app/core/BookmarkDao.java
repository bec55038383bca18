/*
 * Reads and writes bookmark rows through the ContentResolver, keeping sync bookkeeping in the
 * dirty, deleted, sourceid and modified columns. Removals set the dirty and deleted flags and
 * leave the row in place. getDirtyBookmarks groups dirty rows into add, del and edit lists, and
 * clearDirtyFlags and clearDirtyFlag reset the flag. When BookmarkSyncManager.isNewsCollect
 * accepts a caller's category, queries are narrowed to rows with a fixed account_name; most other
 * paths exclude the news_collect category instead. A null Context falls back to
 * CompatBrowser.getApplication() in most methods, and provider errors are printed and turned into
 * null, -1, 0, false or empty results.
 */
package com.app.core;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class BookmarkDao {

	/**
	 * Static and not final. Every method except saveSortOrder and getUrlSet uses this field; those
	 * two name ProviderContract.BookmarksTable.CONTENT_URI directly.
	 */
	private static Uri bookmarksUri = ProviderContract.BookmarksTable.CONTENT_URI;

	/**
	 * getDirtyBookmarks reads columns by index in this order: 0 _id, 1 url, 2 title, 8 parent, 9
	 * sourceid, 12 sync5, 13 sync3, 14 sync4, 16 category. Inserting or reordering names here
	 * shifts every one of those reads.
	 */
	public static final String [] bookmarkColumns = {
        "_id",
        "url",
        "title",
        "favicon",
        "thumbnail",
        "touch_icon",
        "folder",
        "position",
        "parent",
        "sourceid",
        "dirty",
        "deleted",
        "sync5",
        "sync3",
        "sync4",
        "modified",
        "category",
};

	/**
	 * Adds a top-level row (parent 10000, folder 0) flagged dirty, with an empty sync5 and the
	 * caller's modified and category; title2 is stored in news_sdk_data. Returns the provider's
	 * Uri for the new row, or null when insert throws or yields nothing.
	 */
	public static Uri insertBookmark(Context context, String title, String url, String modified, String category, String title2) {
		if (context == null) context = CompatBrowser.getApplication();

		ContentValues values = new ContentValues();
			values.put("modified", modified);
		values.put("url", title);
		values.put("title", url);
		values.put("sync4", title);
		values.put("sync3", url);
	    values.put("parent", "10000");
		values.put("folder", 0);
		values.put("dirty", "1");
		values.put("sync5","");
		values.put("category", category);

		values.put("news_sdk_data", title2);

		Uri newItemUri = null;
		// Any Throwable from the provider is printed, and newItemUri stays null.
		try {
			newItemUri = context.getContentResolver().insert(bookmarksUri, values);
		} catch (Throwable ee) {
			ee.printStackTrace();
		}
		return newItemUri;
	}

	/**
	 * 按url标记为已删除
	 *
	 * @return 更新的条目数，出错时为-1
	 */
	public static int markDeletedByUrl(Context context, String url, String category) {
		if (context == null) context = CompatBrowser.getApplication();
		ContentValues values = new ContentValues();
		// The row is kept but marked; getDirtyBookmarks later picks up rows with both flags set
		// and a non-null sourceid as deletions.
		values.put("deleted", "1");
		values.put("dirty", "1");
		String whereClause = "url=?";
		// Without the account clause, every row with this url is marked whatever its category, so
		// two matching rows give a result of 2.
		if(BookmarkSyncManager.isNewsCollect(category)){
			whereClause += " and account_name = 'universa'";
		}
		try {
			return context.getContentResolver().update(bookmarksUri, values, whereClause, new String[]{url});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return -1;
	}

	/**
	 * Sets deleted, dirty and modified on every row selected by one IN list built from the set, in
	 * a single batch update. A null set returns at once, and nothing reports how many rows
	 * changed.
	 */
	public static void markDeletedBatch(Context context, HashSet<String> urls, String modify, String category) {
		if(urls == null) return;
		if (context == null) context = CompatBrowser.getApplication();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		Iterator<String> iterator = urls.iterator();


	    ContentValues values = new ContentValues();
		values.put("deleted", "1");
		values.put("dirty", "1");
		values.put("modified", modify);

		ArrayList<String> selectionArgs = new ArrayList<String>();
	    StringBuilder builder = new StringBuilder();
		builder.append("( ");

		// Adds one placeholder per element, taking the argument in the same loop step so arguments
		// stay aligned with the placeholders. For a two-element set the text becomes "( ? , ?  )";
		// an empty set gives "(  )" with no arguments.
		while (iterator.hasNext()) {

			selectionArgs.add(iterator.next());
			builder.append("? ");

			if (iterator.hasNext()){
				builder.append(", ");
			}
		}
		builder.append(" )");

		if(BookmarkSyncManager.isNewsCollect(category)) {
			builder.append(" and account_name = 'universa'");
		}

		String whereClause = builder.toString();

		// Only one update operation is built, so the batch holds a single entry covering all
		// selected rows.
		operations.add(ContentProviderOperation.newUpdate(bookmarksUri).withSelection("_id IN " + whereClause, selectionArgs.toArray(new String[0])).withValues(values).build());

		try {
			// applyBatch takes a provider authority string rather than a Uri. RemoteException,
			// OperationApplicationException and any other Throwable are printed and swallowed.
			context.getContentResolver().applyBatch("com.drasavik.instagram.video.downloader_phone", operations);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes two writes. First it overwrites url and title on the row with the given _id, ignoring
	 * the row count. Then it adds sync fields to the same values and inserts them as a new row.
	 * Returns that row's Uri; if the update throws, the insert is skipped and null is returned.
	 */
	public static Uri updateBookmark(Context context, String title, String url, String id, String newtitle, String newUrl,
			String category) {
		if (context == null) context = CompatBrowser.getApplication();

		String whereClause = "_id=?";
		if(BookmarkSyncManager.isNewsCollect(category)){
			whereClause += " and account_name = 'universa'";
		}
		String[] whereArgs = {id};
		ContentValues values = new ContentValues();
		values.put("url", title);
		values.put("title", url);
		try {
			context.getContentResolver().update(bookmarksUri, values, whereClause, whereArgs);
			// The values still hold url and title from the update, so the inserted row carries
			// them alongside dirty, a current-millis modified, sync3, sync4 and sourceid -1.
			values.put("dirty", "1");
			values.put("modified", "" + System.currentTimeMillis());
			values.put("sync3", newtitle);
			values.put("sync4", newUrl);
			values.put("sourceid", "-1");
			return context.getContentResolver().insert(bookmarksUri, values);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns true when at least one non-folder, undeleted row under parent has this url and a
	 * sourceid that is null or not -1. Both branches bind the same five arguments and differ only
	 * in the category test; any exception gives false.
	 */
	public static boolean existsByUrl(Context context, String url, String parent, String category) {
		Cursor cursor = null;
		if(context == null) context = CompatBrowser.getApplication();

		String where = "";
		String[] selectionArgs = null;

		if(BookmarkSyncManager.isNewsCollect(category)){
			selectionArgs = new String[]{url, "news_collect", "0", "0", parent};
			where = "url=? and category=? and folder=?  and deleted=?  and (sourceid !=-1 or sourceid is null) and parent =? and account_name = 'universa'";
		} else {
			// SQL comparisons with null are never true, so category != ? alone would drop rows
			// with no category; the explicit "is null" keeps them. The sourceid test follows the
			// same pattern.
			selectionArgs = new String[]{url, "news_collect", "0", "0", parent};
			where = "url=? and (category!=?  or category is null)  and folder=?  and deleted=?  and (sourceid !=-1 or sourceid is null) and parent =?";
		}

		try {
			cursor = context.getContentResolver().query(bookmarksUri, null, where , selectionArgs, null);
		    if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						return true;
					}
				} finally {
					cursor.close();
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return false;
	}

	/**
	 * Matches the title column with the same filters, branches and error handling as existsByUrl.
	 */
	public static boolean existsByTitle(Context context, String title, String parent, String category) {
		Cursor cursor = null;
		if(context == null) context = CompatBrowser.getApplication();

		String where = "";
		String[] selectionArgs = null;

		if(BookmarkSyncManager.isNewsCollect(category)){
			selectionArgs = new String[]{title, "news_collect", "0", "0", parent};
			where = "title=? and category=?  and folder=?  and deleted=?  and (sourceid !=-1 or sourceid is null) and parent =? and account_name = 'universa'";
		} else {
			selectionArgs = new String[]{title, "news_collect", "0", "0", parent};
			where = "title=? and (category!=?  or category is null)  and folder=?  and deleted=?  and (sourceid !=-1 or sourceid is null) and parent =?";
		}

		try {
			cursor = context.getContentResolver().query(bookmarksUri, null, where , selectionArgs, null);
		    if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						return true;
					}
				} finally {
					cursor.close();
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return false;
	}

	/**
	 * Inserts the entry under parent 10000, with its sort value in to_index, dirty 1 and sourceid
	 * -1. A sourceid of -1 keeps the row out of existsByUrl, existsByTitle and getUrlSet. Returns
	 * -1 on every path, including a null entry. Synchronized on the class together with
	 * insertWithModified and saveSortOrder.
	 */
	public synchronized static int insertFromEntry(Context context, BookmarkEntry entry, String modified, String collect_category) {
		if (entry == null) return -1;
		if (context == null) context = CompatBrowser.getApplication();


		ContentValues values = new ContentValues();
		values.put("to_index", entry.sort);
		values.put("dirty", "1");
		values.put("modified", modified);
		values.put("url", entry.url);
	    values.put("parent", "10000");
		values.put("title", entry.title);
		values.put("sourceid", "-1");
		values.put("category", collect_category);
		try {
			context.getContentResolver().insert(bookmarksUri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	public synchronized static void insertWithModified(Context context, String title, String url, String modified, String category) {
		// Does nothing unless SessionManager reports a logged-in session.
		if(!SessionManager.getInstance().isLoggedIn()) return;
		if (context == null) context = CompatBrowser.getApplication();


		ContentValues values = new ContentValues();
	    // The parse sits outside the try, so a null or non-numeric modified throws
	    // NumberFormatException to the caller. The stored value is one more than the input: "5000"
	    // becomes "5001".
	    long modify = Long.parseLong(modified);
	    modify = modify + 1;
		values.put("to_index", "0");
		values.put("dirty", "1");
		values.put("modified", "" + modify);
		values.put("url", title);
	    values.put("parent", "10000");
		values.put("title", url);
		values.put("sourceid", "-1");
		values.put("category", category);

		try {
			context.getContentResolver().insert(bookmarksUri, values);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one update per map entry, where the key is the row _id and the value is written to
	 * sort, and applies them all in a single applyBatch call. An empty map gives an empty batch.
	 * Every operation shares the same where clause, including the account test when it applies.
	 */
	public synchronized static void saveSortOrder(Context context, HashMap<String, String> sort, String category) {
		if(sort == null) return;
		if (context == null) context = CompatBrowser.getApplication();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		Iterator<Map.Entry<String, String>> iterator = sort.entrySet().iterator();
		String whereClause = "_id=? ";

		if(BookmarkSyncManager.isNewsCollect(category)){
			whereClause += " and account_name = 'universa'";
		}

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			operations.add(ContentProviderOperation.newUpdate(ProviderContract.BookmarksTable.CONTENT_URI)
					.withSelection(whereClause, new String[]{entry.getKey()})
					.withValue("sort", entry.getValue())
					.build());
			Log.d("saveSortToDb", "id and sort is :" + entry.getKey() + "," + entry.getValue());
		}

		try {
			context.getContentResolver().applyBatch("com.drasavik.instagram.video.downloader_phone", operations);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	/**
	 * Collects the urls of undeleted top-level rows (parent 10000) outside news_collect whose
	 * sourceid is null or not -1. The query sorts by sort desc, but the HashSet keeps no order and
	 * merges duplicate urls. On error, the set holds whatever was read before the failure.
	 */
	public static HashSet<String> getUrlSet(Context context) {
		if (context == null) context = CompatBrowser.getApplication();

		HashSet<String> set = new HashSet<String>();

		String where = "parent = ? and (category !=? or category is null) and deleted = ? and (sourceid !=-1 or sourceid is null)";
		String [] selectionArgs = {"10000", "news_collect", "0"};

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ProviderContract.BookmarksTable.CONTENT_URI, new String [] {"url"}, where, selectionArgs, "sort desc");
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						// Column 0 is url because the projection has only that column; the
						// moveToFirst and isAfterLast loop reads each row once.
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							set.add(cursor.getString(0));
							cursor.moveToNext();
						}
					}
				} finally {
					cursor.close();
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return set;
	}

	/**
	 * Runs three independent queries, each filling one key only when it returns rows. "add" holds
	 * dirty, undeleted non-folder rows with no sourceid; "del" holds dirty deleted rows with a
	 * sourceid; "edit" holds dirty undeleted rows with a sourceid. All three skip news_collect. A
	 * failing query is printed and leaves its key out without stopping the others. A null Context
	 * returns the empty map.
	 */
	public static HashMap<String, ArrayList<BookmarkEntry>> getDirtyBookmarks(Context context) {
		HashMap<String, ArrayList<BookmarkEntry>> map = new HashMap<String, ArrayList<BookmarkEntry>>();
		if (context == null) return map;

		{
			String where = "dirty=? and (category !=? or category is null) and sourceid IS NULL and deleted=? and folder=?";
			String [] selectionArgs = {"1", "news_collect", "0", "0"};

			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(bookmarksUri, bookmarkColumns, where, selectionArgs, null);
				if (cursor != null) {
					try {
						Logger2.log("BookmarkDao", "新增加:");
						if (cursor.getCount() > 0) {
							ArrayList<BookmarkEntry> entrys = new ArrayList<BookmarkEntry>();
							// The cursor starts before the first row, so moveToNext visits each
							// row exactly once.
							while (cursor.moveToNext()) {
								BookmarkEntry entry = new BookmarkEntry();

								String id = cursor.getString(0);
								Logger2.log("BookmarkDao", "_id:" + id);
								String title = cursor.getString(2);
								String url = cursor.getString(1);
								String parent = cursor.getString(8);
								String sync5 = cursor.getString(12);

								entry.title = title;
								entry.url = url;
								entry.id = id;

								// A parent of 10001 is reported as folder id 0 with an empty
								// folder name. Any other parent passes through, with sync5 as its
								// folder name.
								if(TextUtils.equals(parent, "10001")) {
									parent = "0";
									sync5 = "";
								}

								entry.folderId = parent;
								entry.folderName = sync5;

								entrys.add(entry);
							}
							map.put("add", entrys);
						}
					} finally {
						cursor.close();
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		{
			String where = "deleted=? and (category !=? or category is null) and sourceid IS NOT NULL and dirty=?";
			String [] selectionArgs = {"1", "news_collect", "1"};

			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(bookmarksUri, bookmarkColumns, where, selectionArgs, null);
				if (cursor != null) {
					try {
						Logger2.log("BookmarkDao", "要删除:");
						if (cursor.getCount() > 0) {
							ArrayList<BookmarkEntry> entrys = new ArrayList<BookmarkEntry>();
							while (cursor.moveToNext()) {
								BookmarkEntry entry = new BookmarkEntry();

								String id = cursor.getString(0);
								Logger2.log("BookmarkDao", "_id:" + id);
								entry.id = id;

								String title = cursor.getString(2);
								String url = cursor.getString(1);
								String parent = cursor.getString(8);
								// Deleted rows carry sourceid, which add rows lack because their
								// query requires it to be null.
								String sourceId = cursor.getString(9);
								String posterity = cursor.getString(12);

								entry.title = title;
								entry.url = url;
								entry.folderId = parent;
								entry.sourceId = sourceId;
								entry.folderName = posterity;

								entrys.add(entry);
							}
							map.put("del", entrys);
						}
					} finally {
						cursor.close();
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		{
			String where = "deleted=? and (category !=? or category is null) and sourceid IS NOT NULL and dirty=?";
			String [] selectionArgs = {"0", "news_collect", "1"};

			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(bookmarksUri, bookmarkColumns, where, selectionArgs, null);
				if (cursor != null) {
					try {
						Logger2.log("BookmarkDao", "要修改:");
						if (cursor.getCount() > 0) {
							ArrayList<BookmarkEntry> entrys = new ArrayList<BookmarkEntry>();
							while (cursor.moveToNext()) {
								BookmarkEntry entry = new BookmarkEntry();

								String id = cursor.getString(0);
								Logger2.log("BookmarkDao", "_id:" + id);
								entry.id = id;

								String title = cursor.getString(2);
								String url = cursor.getString(1);
								String parent = cursor.getString(8);
								String sourceId = cursor.getString(9);
								// Edit rows also report sync3 as oldTitle, sync4 as oldUrl, and
								// the category column.
								String syncTitle = cursor.getString(13);
								String syncUrl = cursor.getString(14);
								String posterity = cursor.getString(12);
								String category = cursor.getString(16);

								entry.title = title;
								entry.url = url;
								entry.folderId = parent;
								entry.sourceId = sourceId;
								entry.folderName = posterity;
								entry.oldTitle = syncTitle;
								entry.oldUrl = syncUrl;
								entry.category = category;

								entrys.add(entry);
							}
							map.put("edit", entrys);
						}
					} finally {
						cursor.close();
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return map;
	}

	/*
	 * 　清除dirty标记
	 */
	public static int clearDirtyFlags(Context context) {
		// Resets dirty to 0 for top-level (parent 10000) non-folder rows outside news_collect that
		// have no sourceid but do have an account_name. Returns the updated count, or 0 when the
		// update throws. Rows with a sourceid keep their flag.
		if (context == null) context = CompatBrowser.getApplication();

		String where = "parent = ? and (category !=? or category is null) and folder = ? and sourceid IS NULL and account_name is not null";
		String [] selectionArgs = {"10000", "news_collect", "0"};
		ContentValues values = new ContentValues();
		values.put("dirty", "0");

		int ret = 0;
		try {
			ret = context.getContentResolver().update(bookmarksUri, values, where, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger2.log("BookmarkDao", "更新条目是" + ret);

		return ret;
	}

	/**
	 * Clears dirty on the single row with this _id, always through the application context; errors
	 * are printed.
	 */
	public static void clearDirtyFlag(String id) {
		ContentValues values = new ContentValues();
		values.put("dirty", "0");
		String[] whereArgs = {id};
		try {
			CompatBrowser.getApplication().getContentResolver().update(bookmarksUri, values, "_id=?", whereArgs);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
