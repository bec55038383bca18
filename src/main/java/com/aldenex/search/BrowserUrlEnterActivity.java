/*
 * Shows the address-bar input screen for the browser. The static start method packs the url,
 * title, page-loading flag and hot word id into intent extras. onCreate reads them back under the
 * same keys, builds a UrlEnterFragment from them and commits it into urlenter_container. The extra
 * keys in start and onCreate must stay identical, or the fragment gets null or default values.
 */
package com.aldenex.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.app.core.ActivityUtils;
import com.aldenex.base.BaseActivity;
import com.drasavik.instagram.video.downloader.R;

/**
 * webview中的地址栏输入界面，接收arguments
 */
public class BrowserUrlEnterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_container);
        // Pan mode shifts the window so the focused input stays visible, instead of resizing the
        // layout.
        setkeyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        updateImmersionBar();

        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: null strings, false and 0.
        if (null != intent) {
            url = intent.getStringExtra("arg_url");
            title = intent.getStringExtra("arg_title");
            isPageLoading = intent.getBooleanExtra("arg_is_page_loading", false);
            hotWordId = intent.getLongExtra("arg_hot_word_id",0);
        }

        // fragment starts null on a new instance, so it is built here from the extras.
        if(fragment == null){
            fragment = UrlEnterFragment.newInstance(url, title, isPageLoading,hotWordId);
        }

        if (null != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.urlenter_container, fragment, "BrowserUrlEnterFragment");
            transaction.commit();
            // Runs the committed replace right away so the fragment is attached before onCreate
            // finishes; any failure is only printed.
            try {
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        createMask();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0,0);
    }

    private String url;
    private String title;
    private boolean isPageLoading;
    private long hotWordId;
    UrlEnterFragment fragment;

    public static void start(Activity activity, boolean isPageLoading, String url, String title, long hotWordId) {

        // Invalid caller activities are ignored silently and nothing is started.
        if(!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        Intent intent = new Intent(activity, BrowserUrlEnterActivity.class);
        intent.putExtra("arg_url", url);
        intent.putExtra("arg_title", title);
        intent.putExtra("arg_is_page_loading", isPageLoading);
        intent.putExtra("arg_hot_word_id", hotWordId);
        activity.startActivity(intent);
    }

    @Override
    public void setAndChangeModeNight(boolean night) {
        super.setAndChangeModeNight(night);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Intentionally does not save state
    }
}
