/*
 * Stores user-added sites in the desktop site table through the site content provider.
 * addCommendSite rejects a link already on the desktop, makes the title unique with a numeric
 * suffix, places the site after the highest index on its page, and inserts it. addSiteToDesktop
 * does the same placement for an existing row and writes it with an update. The existence and
 * uniqueness checks only consider rows whose isDeskTop is 1. matchHostName is a separate lookup of
 * a URL's host against a static map.
 */
package com.app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.compats.CompatBrowser;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 常用网址 DB */
public class CommendSiteDb {

    /**
     * Created lazily by matchHostName. A lookup returns the value of the first key found inside
     * the host.
     */
    private static HashMap<String, String> hostNameMap = null;

    /**
     * Returns false both when the link is already on the desktop and when the provider insert
     * fails. A null or empty icon URL is stored as an empty string.
     */
    public static boolean addCommendSite(Context context, String title, String link, String iconUrl,
                                         int pageNum) {
        if (linkExists(context, link)) {
            return false;
        }

        CommendSiteBean bean = new CommendSiteBean();
        bean.setSiteId("");
        bean.setTitle(makeUniqueTitle(context, title));
        if (TextUtils.isEmpty(iconUrl)) {
            bean.setIcon("");
        } else {
            bean.setIcon(iconUrl);
        }
        bean.setLink(link);
        bean.setPage(pageNum);
        bean.setIsDeskTop(1);
        bean.setIsDelAbled(1);
        bean.setAddByUserState(1);
        bean.setIsNew(1);
        bean.setIsLocked(-1);
        bean.setScriptType(0);
        // Appends to the end of the page: if the page holds indexes 1, 2 and 5, the new site gets
        // 6.
        int siteIndex = maxSiteIndex(context, pageNum) + 1;
        bean.setSiteIndex(siteIndex);
        return insertSite(bean);
    }

    /**
     * Appends or bumps a trailing (n) until no desktop row has the title. For example, "News"
     * becomes "News(1)", and if that is taken the regex reads 1 and yields "News(2)". A null title
     * becomes an empty string without any lookup.
     */
    private static String makeUniqueTitle(Context context, String title) {
        if (title == null) {
            return "";
        }

        // The pattern is anchored at the end, so only a trailing parenthesised number matches, and
        // find succeeds at most once per title.
        Pattern pattern = Pattern.compile("\\(([0-9]+)\\)$");
        while (titleExists(context, title)) {
            Matcher matcher = pattern.matcher(title);
            boolean hasMatch = false;
            while (matcher.find()) {
                hasMatch = true;
                String suffix = matcher.group(0);
                // The last open parenthesis is the one that starts the matched suffix, because the
                // digits contain none.
                int lastIndex = title.lastIndexOf("(");
                String digits = suffix.substring(suffix.indexOf("(") + 1, suffix.indexOf(")"));
                try {
                    int newIndex = Integer.parseInt(digits) + 1;
                    title = title.substring(0, lastIndex)
                            + "(" + (newIndex)
                            + ")";
                } catch (NumberFormatException exception) {
                    //noinspection CallToPrintStackTrace
                    exception.printStackTrace();
                    // Digits too large for an int end the search here, and this result is not
                    // checked against existing titles.
                    return title + "(1)";
                }
            }

            if (!hasMatch) {
                title = title + "(1)";
            }
        }
        return title;
    }

    /**
     * Writes sixteen columns from the bean. If either argument is null, nothing is written.
     */
    private static void fillValues(ContentValues values, CommendSiteBean commendSiteBean) {
        if (values == null || commendSiteBean == null) {
            return;
        }

        values.put("id", commendSiteBean.getSiteId());
        values.put("title", commendSiteBean.getTitle());
        values.put("link", commendSiteBean.getLink());
        values.put("icon", commendSiteBean.getIcon());
        values.put("siteIndex", commendSiteBean.getSiteIndex());
        values.put("page", commendSiteBean.getPage());
        values.put("isAddByUser", commendSiteBean.getAddByUserState());
        values.put("isDelAbled", commendSiteBean.getIsDelAbled());
        values.put("isNew", commendSiteBean.getIsNew());
        values.put("isDeskTop", commendSiteBean.getIsDeskTop());
        values.put("isDeledByUser", commendSiteBean.getIsDeledByUser());
        values.put("scriptType", commendSiteBean.getScriptType());
        values.put("script_show_state", commendSiteBean.getIsScriptShow());
        values.put("scriptDownUrl", commendSiteBean.getScriptDownUrl());
        values.put("scriptFileMd5", commendSiteBean.getScriptFileMd5());
        values.put("icon_type", commendSiteBean.getIconType());
    }

    /**
     * Reads the highest siteIndex among desktop rows of one page, using raw SQL on the helper's
     * database rather than the provider. Returns 0 when the cursor has no row.
     */
    private static int maxSiteIndex(Context context, int page) {
        BrowserDbHelper dbHelper = BrowserDbHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery
                ("select max(siteIndex)  from commendtable where isDeskTop=? and page=?",
                        new String[]{
                                String.valueOf(isDesktop.DESKTOP_YES),
                                String.valueOf(page)
                        });
        int maxIndex = 0;
        if (cursor.moveToNext()) {
            maxIndex = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return maxIndex;
    }

    /**
     * True only when the provider returns a row Uri. An IllegalArgumentException from insert is
     * printed and reported as false.
     */
    private static boolean insertSite(CommendSiteBean commendSiteBean) {
        ContentValues values = new ContentValues();
        fillValues(values, commendSiteBean);
        Uri uri = null;
        try {
            uri = CompatBrowser.getApplication().getContentResolver().insert
                    (SiteProvider.getContentUri(), values);
        } catch (IllegalArgumentException exception) {
            //noinspection CallToPrintStackTrace
            exception.printStackTrace();
        }
        return uri != null;
    }

    public static String matchHostName(String url) {
        if (TextUtils.isEmpty(url)
                || !url.contains("http://")
                || url.length() < 9) {
            return null;
        }

        int beginIndex = url.indexOf("//") + 2;
        int endIndex = url.indexOf("/", beginIndex);
        // 没有路径分隔符时最多截取 8 个字符
        if (endIndex < 0) {
            endIndex = beginIndex + 8;
        }

        // Clamps the end so that a short URL without a slash does not overrun.
        String host = url.substring(beginIndex, url.length() < endIndex ? url.length() : endIndex);

        if (hostNameMap == null) {
            hostNameMap = new HashMap<>();
        }

        // Keys are compared against the lowercased host by containment, not equality, and
        // iteration order decides which of several matching keys wins.
        for (String key : hostNameMap.keySet()) {
            if (host.toLowerCase().contains(key)) {
                return hostNameMap.get(key);
            }
        }
        return null;
    }

    /**
     * Any desktop row with exactly this title counts. A null context falls back to the
     * application's resolver.
     */
    private static boolean titleExists(Context context, String title) {
        boolean exists = false;

        Cursor cursor = null;
        try {
            ContentResolver contentResolver;
            if (context == null) {
                context = CompatBrowser.getApplication();
                contentResolver = context.getContentResolver();
            } else {
                contentResolver = context.getContentResolver();
            }
            cursor = contentResolver.query(SiteProvider.getContentUri(),
                    null,
                    "title=? and " + "isDeskTop" + "=?",
                    new String[]{title, String.valueOf(isDesktop.DESKTOP_YES)},
                    null);

            if ((cursor != null)
                    && (cursor.moveToNext())) {
                exists = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Matches rows by id, or by title when the id is empty, so every row sharing that title is
     * overwritten. Returns true when at least one row changed.
     */
    private static boolean updateSite(Context context, CommendSiteBean commendSiteBean) {
        if (commendSiteBean == null) {
            return false;
        }
        if (context == null) {
            context = CompatBrowser.getApplication();
        }

        ContentValues values = new ContentValues();
        fillValues(values, commendSiteBean);

        String[] selectArgs;
        String selection;
        if (TextUtils.isEmpty(commendSiteBean.getSiteId())) {
            selection = "title=?";
            selectArgs = new String[]{
                    commendSiteBean.getTitle()
            };
        } else {
            selection = "id=?";
            selectArgs = new String[]{
                    commendSiteBean.getSiteId()
            };
        }

        int affectedRows = context.getContentResolver().update(SiteProvider.getContentUri(), values,
                selection, selectArgs);

        boolean isExecute = false;
        if (affectedRows > 0) {
            isExecute = true;
        }
        return isExecute;
    }

    /**
     * Same query shape as titleExists, but on the link column. The cursor is closed in finally
     * even if the query throws.
     */
    public static boolean linkExists(Context context, String link) {
        boolean exists = false;
        Cursor cursor = null;
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        try {
            cursor = context.getContentResolver().query(SiteProvider.getContentUri(), null,
                    "link=? and isDeskTop=?", new String[]{
                            link,
                            String.valueOf(isDesktop.DESKTOP_YES)
                    }, null);

            if ((cursor != null)
                    && (cursor.moveToNext())) {
                exists = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Does not insert. It moves the bean's existing row to the end of pageNum as a new desktop
     * entry, so it returns false if the link is already on the desktop or no row matches the
     * bean's id or title.
     */
    public static boolean addSiteToDesktop(Context context, CommendSiteBean commendSiteBean, int pageNum) {
        if (commendSiteBean == null) {
            return false;
        }

        if (!linkExists(context, commendSiteBean.getLink())) {
            commendSiteBean.setIsDeskTop(1);
            commendSiteBean.setIsNew(1);
            commendSiteBean.setPage(pageNum);
            int siteIndex = 1 + maxSiteIndex(context, pageNum);
            commendSiteBean.setSiteIndex(siteIndex);
            return updateSite(context, commendSiteBean);
        }
        return false;
    }

    /**
     * Holds the isDeskTop value used as a query argument. addCommendSite and addSiteToDesktop set
     * the same value, 1, literally.
     */
    public interface isDesktop {
        // 在桌面
        int DESKTOP_YES = 0x1;
    }
}
