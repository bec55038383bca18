/*
 * Shows a settings screen where the user picks which browsing traces to wipe: input history,
 * search traces, history, WebView cache and cookies. Each checkbox choice is saved at once to the
 * default SharedPreferences. onCreate attaches listeners and then loads the checkbox states from
 * SettingsManager. Tapping a row toggles its checkbox, and onCheckedChanged commits the new value.
 * The clear-all bar builds a map of flags and hands it to ClearTracesTask. That task shows a
 * progress dialog, runs PrivacyDataWiper on a background thread, then shows a toast and dismisses
 * the dialog.
 */
package com.aldenex.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.core.PrivacyDataWiper;
import com.app.core.ResourceUtils;
import com.app.core.SessionManager;
import com.app.core.SettingsManager;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowsingTracesSettingsActivity extends SlidingActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Unbinder unbinder;
    /**
     * Default shared preferences, set in onCreate. onCheckedChanged writes each checkbox here
     * under the same keys that wipeSelectedTraces uses for its flag map. refreshCacheWarning reads
     * the WIPEWebViewCache key from here.
     */
    private SharedPreferences preferences;


    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.content_root_view)
    ViewGroup mContentRootView;
    @BindView(R.id.shadow_top)
    View mShadowTop;
    @BindView(R.id.clear_input_traces_bar)
    View mClearInputTracesBar;
    @BindView(R.id.clear_search_traces_bar)
    View mClearSearchTracesBar;
    @BindView(R.id.clear_history_bar)
    View mClearHistoryBar;
    @BindView(R.id.clear_cache_files_bar)
    View mClearCacheFilesBar;
    @BindView(R.id.clear_cookies_bar)
    View mClearCookiesBar;
    @BindView(R.id.clear_all_bar)
    View mClearAllBar;

    @BindView(R.id.wipecache_cookies_cb)
    CheckBox checkBox_WIPECookies;
    @BindView(R.id.wipecache_cache_cb)
    CheckBox checkBox_WIPEWebViewCache;
    @BindView(R.id.wipecache_history_cb)
    CheckBox checkBox_WipeHistory;
    @BindView(R.id.wipecache_search_cb)
    CheckBox checkBox_WipeSearch;
    @BindView(R.id.wipecache_input_cb)
    CheckBox checkBox_WipeInput;
    @BindView(R.id.warning_cache)
    TextView mWarnMsgCache;

    @BindViews({
            R.id.clear_input_traces_title,
            R.id.clear_search_traces_title,
            R.id.clear_history_title,
            R.id.clear_cache_files_title,
            R.id.clear_cookies_title
    })
    List<TextView> mTitles;

    @BindViews({
            R.id.divider_1,
            R.id.divider_2
    })
    List<View> mDividers;

    @BindViews({
            R.id.line_short_1,
            R.id.line_short_2,
            R.id.line_short_3,
            R.id.line_short_4,
            R.id.line_short_5
    })
    List<View> mShortLines;

    public BrowsingTracesSettingsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache_settings);

        // Binding must come before any use of the annotated fields below, because ButterKnife.bind
        // fills them from the inflated layout.
        unbinder = ButterKnife.bind(this);

        updateImmersionBar();

        mTitleBarLayout.setTitle(R.string.wipe_settings_text_title);

        // This must be set before the checkboxes get their listeners and states, because the
        // setChecked calls below can fire onCheckedChanged, which writes to it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        checkBox_WIPECookies.setOnCheckedChangeListener(this);
        checkBox_WIPEWebViewCache.setOnCheckedChangeListener(this);
        checkBox_WipeHistory.setOnCheckedChangeListener(this);
        checkBox_WipeSearch.setOnCheckedChangeListener(this);
        checkBox_WipeInput.setOnCheckedChangeListener(this);

        // Listeners are already attached, so CompoundButton fires onCheckedChanged for each box
        // whose stored value differs from its inflated state. For example, a true
        // isWipeCookiesEnabled flips the box and commits WIPECookies=true back to preferences.
        checkBox_WipeInput.setChecked(SettingsManager.getInstance().isWipeInputEnabled());
        checkBox_WIPECookies.setChecked(SettingsManager.getInstance().isWipeCookiesEnabled());
        checkBox_WIPEWebViewCache.setChecked(SettingsManager.getInstance().isWipeWebViewCacheEnabled());
        checkBox_WipeHistory.setChecked(SettingsManager.getInstance().isWipeHistoryEnabled());
        checkBox_WipeSearch.setChecked(SettingsManager.getInstance().isWipeSearchEnabled());

        mClearInputTracesBar.setOnClickListener(this);
        mClearSearchTracesBar.setOnClickListener(this);
        mClearHistoryBar.setOnClickListener(this);
        mClearCacheFilesBar.setOnClickListener(this);
        mClearCookiesBar.setOnClickListener(this);
        mClearAllBar.setOnClickListener(this);
        
        // Called once here because a box set to its inflated state fires no callback, so the
        // warning would otherwise keep its layout visibility.
        refreshCacheWarning();

        applyNightMode(mIsModeNight);

        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The warning shows only when the WIPEWebViewCache preference is true and SessionManager
     * reports no novels token. Every other case hides it with INVISIBLE, which keeps its layout
     * space.
     */
    private void refreshCacheWarning() {
        if (preferences.getBoolean("WIPEWebViewCache", false)
                && !SessionManager.getInstance().hasNovelsToken()) {
            mWarnMsgCache.setVisibility(View.VISIBLE);
        } else {
            mWarnMsgCache.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The checkboxes act only as a gate: with none checked it shows the no-selection toast and
     * starts nothing. Otherwise the flags passed to the task come from SettingsManager, under the
     * same keys onCheckedChanged writes.
     */
    private void wipeSelectedTraces() {
        boolean isNoneChecked = !checkBox_WIPECookies.isChecked() && !checkBox_WIPEWebViewCache.isChecked() && !checkBox_WipeHistory.isChecked() && !checkBox_WipeSearch.isChecked() && !checkBox_WipeInput.isChecked();
        if (isNoneChecked) {
            CustomToast.showLongToast(BrowsingTracesSettingsActivity.this, CompatBrowser.getApplication().getString(R.string.clear_record_text_nocheck));
            return;
        }

        Map<String, Boolean> flags = new HashMap<>();
        flags.put("WIPEInputHistory", SettingsManager.getInstance().isWipeInputEnabled());
        flags.put("WIPECookies", SettingsManager.getInstance().isWipeCookiesEnabled());
        flags.put("WIPEWebViewCache", SettingsManager.getInstance().isWipeWebViewCacheEnabled());
        flags.put("WipeHistory", SettingsManager.getInstance().isWipeHistoryEnabled());
        flags.put("WipeSearch", SettingsManager.getInstance().isWipeSearchEnabled());
        // execute returns at once, so onTracesCleared runs while the wipe is still in progress on
        // the background thread.
        new ClearTracesTask(BrowsingTracesSettingsActivity.this).execute(flags);
        SettingsManager.getInstance().onTracesCleared();
    }

    private void applyNightMode(boolean isModeNight) {
        mTitleBarLayout.setNightMode(isModeNight);
        mContentRootView.setSelected(isModeNight);
        mShadowTop.setSelected(isModeNight);
    }

    /**
     * Each change is saved with commit, which writes synchronously on the UI thread. The cache and
     * cookies boxes also re-check the cache warning; the other three only save.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null == buttonView ) {
            return;
        }
        switch (buttonView.getId()){
            case R.id.wipecache_input_cb:
                preferences.edit().putBoolean("WIPEInputHistory", isChecked).commit();
                break;

            case R.id.wipecache_search_cb:
                preferences.edit().putBoolean("WipeSearch", isChecked).commit();
                break;
            case R.id.wipecache_history_cb:
                preferences.edit().putBoolean("WipeHistory", isChecked).commit();
                break;
            case R.id.wipecache_cache_cb:
                preferences.edit().putBoolean("WIPEWebViewCache", isChecked).commit();
                refreshCacheWarning();
                break;
            case R.id.wipecache_cookies_cb:
                preferences.edit().putBoolean("WIPECookies", isChecked).commit();
                refreshCacheWarning();
                
                break;
            default:break;
        }
    }

    /**
     * Each row bar only toggles its checkbox, and that checkbox's listener does the saving. Only
     * the clear-all bar starts a wipe, and ids not listed here have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_cache_files_bar:
                checkBox_WIPEWebViewCache.setChecked(!checkBox_WIPEWebViewCache.isChecked());
                break;
            case R.id.clear_cookies_bar:

                checkBox_WIPECookies.setChecked(!checkBox_WIPECookies.isChecked());
                break;
            case R.id.clear_history_bar:
                checkBox_WipeHistory.setChecked(!checkBox_WipeHistory.isChecked());
                break;
            case R.id.clear_search_traces_bar:
                checkBox_WipeSearch.setChecked(!checkBox_WipeSearch.isChecked());
                break;
            case R.id.clear_input_traces_bar:
                checkBox_WipeInput.setChecked(!checkBox_WipeInput.isChecked());
                break;
            case R.id.clear_all_bar:
                wipeSelectedTraces();
                break;
        }
    }

    /**
     * Being static and holding only a WeakReference, the task does not keep the activity alive
     * while the wipe runs. Each UI callback re-reads the reference and skips its work when the
     * activity is gone or finishing.
     */
    public static class ClearTracesTask extends AsyncTask<Map<String, Boolean>, String, String> {
        private WeakReference<Activity> activityRef;
        /**
         * Set in onPreExecute only if the activity was alive then; otherwise it stays null, which
         * onPostExecute checks before dismissing.
         */
        private ProgressDialog progressDialog;

        ClearTracesTask(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected String doInBackground(Map<String, Boolean>... params) {
            // Only the first map is used. With no map the task wipes nothing, and onPostExecute
            // still shows its toast.
            if (null != params && params.length > 0) {
                PrivacyDataWiper.wipeSelectedData(params[0]);
            }
            // The result string carries no data; onPostExecute does not read it.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the wipe finishes. A destroyed or finishing activity
            // gets no toast.
            Activity activity = activityRef.get();
            if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            CustomToast.showLongToast(activity, CompatBrowser.getApplication().getResources().getString(R.string.clear_record_text));
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the calling thread inside execute, before doInBackground starts, so the
            // dialog is up before any data is wiped.
            if (null != activityRef.get() && !activityRef.get().isFinishing()) {
                progressDialog = ProgressDialog.show(activityRef.get(), ResourceUtils.getString3(R.string.clean_trace_wait), ResourceUtils.getString3(R.string.clean_trace_wiping_data));
            }
            super.onPreExecute();
        }
    }
}
