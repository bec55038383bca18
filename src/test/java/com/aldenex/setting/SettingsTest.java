package com.aldenex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;
import com.app.core.ProviderContract;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings kept and used by the browser, and the clearing of browsing traces. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class SettingsTest {

    @Test
    public void aChosenUserAgentAndFontSizeAreKeptAndUsedByTheNextPage() {
        AppHost.start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.user_agent_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ua_pc_bar).performClick();
        settings.findViewById(R.id.font_size_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fontsize_big).performClick();
        settings.finish();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(again.getString(R.string.setting_browser_sign_pc),
                ((TextView) again.findViewById(R.id.user_agent_status)).getText().toString());

        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        assertTrue(AppHost.tabs().getWebView().getSettings().getUserAgentString().contains("X11; Linux"));
        assertEquals(120, AppHost.tabs().getWebView().getSettings().getTextZoom());
    }

    @Test
    public void clearingTracesEmptiesTheHistory() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        assertTrue(AppHost.waitFor(() -> historyCount() == 1));

        BrowsingTracesSettingsActivity traces = Robolectric.buildActivity(BrowsingTracesSettingsActivity.class).setup().get();
        if (!((CheckBox) traces.findViewById(R.id.wipecache_history_cb)).isChecked()) {
            traces.findViewById(R.id.clear_history_bar).performClick();
        }
        traces.findViewById(R.id.clear_all_bar).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.confirm) != null) {
            confirm.findViewById(R.id.confirm).performClick();
        }
        assertTrue(AppHost.waitFor(() -> historyCount() == 0));
    }

    @Test
    public void aboutOpensThePrivacyPolicyPage() {
        AppHost.start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.layout_privacy_policy).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(about).getNextStartedActivity();
        com.drasavik.lib_base.activity.PrivacyPolicyActivity policy = Robolectric.buildActivity(
                com.drasavik.lib_base.activity.PrivacyPolicyActivity.class, next).setup().get();
        android.webkit.WebView page = findWebView(policy.getWindow().getDecorView());
        assertEquals("http://www.policy-host.example/privacy_policy_ig.html", page.getUrl());
    }

    private static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int historyCount() {
        try (Cursor c = CompatBrowser.getApplication().getContentResolver().query(
                ProviderContract.HistoryTable.CONTENT_URI, null, null, null, null)) {
            return c == null ? -1 : c.getCount();
        }
    }
}
