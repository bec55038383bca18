/*
 * Static helpers for browsing history. One turns a flat list of entries into day groups for the
 * list adapters; the others delete history rows through the app's content provider or reset a
 * stored selection in the default shared preferences. deleteAllHistory and deleteSelected print
 * and swallow provider exceptions and then report 0 rows, while deleteById lets them propagate.
 */
package com.aldenex.browser.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.core.AuthSessionData;
import com.app.core.DateUtils;
import com.app.core.Logger2;
import com.app.core.ProviderContract;
import com.aldenex.browser.history.HistoryListAdapter.HistoryGroup;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryUtil {
	private static String selectedHistoryKey = "SELECTED_HISTORY";
    /**
     * Truncates the calendar to midnight in its own time zone; a null calendar is ignored.
     */
    private static void clearTime(Calendar cal) {
        if (cal == null) {
            return;
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
    
    /**
     * Entries are keyed by the calendar day of their expiry time. Groups appear in the order their
     * day is first met in rawItems, and entries keep their input order inside a group, so the
     * result is newest first only if the input is. rawItems must not be null, because it is
     * iterated directly.
     */
    public static List<HistoryGroup> groupByDate(List<AuthSessionData> rawItems) {
        List<HistoryGroup> groups = new ArrayList<HistoryGroup>();
        ArrayList<String> groupNames = new ArrayList<String>();
        Map<String, HistoryGroup> groupMap = new HashMap<String, HistoryGroup>();
        Calendar cal = Calendar.getInstance();
        clearTime(cal);// set to 0:0:0 today
        String today = DateUtils.formatTime(cal.getTimeInMillis(), "yyyy-MM-dd");

        // Stepping back one day at a time from midnight gives the yyyy-MM-dd strings for yesterday
        // and the day before, which are compared as text against each entry's day.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = DateUtils.formatTime(cal.getTimeInMillis(), "yyyy-MM-dd");

        cal.add(Calendar.DAY_OF_YEAR, -1);
        String beforeYesterday = DateUtils.formatTime(cal.getTimeInMillis(),
                "yyyy-MM-dd");

        for (AuthSessionData item : rawItems) {
            String targetDate = DateUtils.formatTime(item.getExpiryTime(),
                    "yyyy-MM-dd");
            // Parsing the formatted day back yields that day's midnight, and the MM/dd labels are
            // formatted from it.
            Long targetMills = DateUtils.parseTime("yyyy-MM-dd", targetDate);
            String groupName = null;

            // Today and yesterday get the localized word appended in brackets, giving a title like
            // MM/dd(today). The day before yesterday and all older days get the bare MM/dd, so
            // those two branches produce the same form.
            if (TextUtils.equals(today, targetDate)) {
                groupName = DateUtils.formatTime(targetMills, "MM/dd") + "("
                        + BaseApp.ctx().getString(R.string.today) + ")";
            } else if (TextUtils.equals(yesterday, targetDate)) {
                groupName = DateUtils.formatTime(targetMills, "MM/dd") + "("
                        + BaseApp.ctx().getString(R.string.yesterday) + ")";
            } else if (TextUtils.equals(beforeYesterday, targetDate)) {
                groupName = DateUtils.formatTime(targetMills, "MM/dd");
            } else {
                groupName = DateUtils.formatTime(targetMills, "MM/dd");
            }

            // groupNames keeps first-seen order, while groupMap finds an existing group by name;
            // the HashMap alone would not keep that order.
            if (!groupNames.contains(groupName)) {
                groupNames.add(groupName);
            }
            if (!groupMap.containsKey(groupName)) {
                HistoryGroup group = new HistoryGroup(groupName);
                groupMap.put(groupName, group);
                group.items.add(item);
            } else {
                groupMap.get(groupName).items.add(item);
            }
        }

        for (String key : groupNames) {
            groups.add(groupMap.get(key));
        }
        return groups;
    }
    
    public static void clearSelectedPreference(Context context) {
		// Writes to the default preferences of the application from CompatBrowser and uses commit,
		// so the save is synchronous, replacing the value stored under SELECTED_HISTORY.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(selectedHistoryKey, "").commit();
	}
    
    public static int deleteAllHistory() {
        Logger2.debug("HistoryUtil","deleteAllHistoryItem ");
        int result = 0;
        try {
            // Passes no selection and no arguments, so the provider is asked to delete every
            // history row; any exception is printed and 0 is returned.
            result += CompatBrowser.getApplication().getContentResolver().delete(ProviderContract.HistoryTable.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Synchronized on the HistoryUtil class, so concurrent calls run one after another. Each
     * string in the set is matched against the _id column.
     */
    public static synchronized int deleteSelected(HashSet<String> selected) {
        if (selected == null || selected.isEmpty()) {
            return 0;
        }
        
        int count = 0;
        long start = System.currentTimeMillis();

        Iterator<String> iterator = selected.iterator();
        // Builds one placeholder per entry and passes the values separately as selection
        // arguments; for example, three ids yield _id IN ( ? , ? , ? ).
        StringBuilder builder = new StringBuilder("( ");
        List<String> args = new ArrayList<String>();
        while (iterator.hasNext()) {
            String url = iterator.next();
            builder.append("?");
            args.add(url);
            if (iterator.hasNext()) {
                builder.append(" , ");
            }
        }
        builder.append(" )");
        String selection = "_id IN " + builder.toString();
        
        try {
            count = CompatBrowser.getApplication().getContentResolver().delete(
                    ProviderContract.HistoryTable.CONTENT_URI.buildUpon().build(),
                    selection,
                    args.toArray(new String[0]));

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Logs the elapsed milliseconds for the whole deletion.
        Logger2.debug("HistoryUtil",
                "deleteSelectedHistoryItemWithoutSharedPreference : " +
                (System.currentTimeMillis() - start));
        return count;
    }
    
    public static int deleteById(Context context, final String id) {
        int delete = 0;
        // A null context or resolver deletes nothing and returns 0; provider exceptions are not
        // caught here.
        if (context != null && context.getContentResolver() != null) {
            String where = "_id == ? ";
            String[] params = { id };
            delete += context.getContentResolver().delete(ProviderContract.HistoryTable.CONTENT_URI, where, params);
        }
        return delete;
    }
}
