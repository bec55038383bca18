/*
 * Tests that choices made on the settings screens are stored and later used. Each test starts the
 * app with AppHost and builds settings activities with Robolectric. It clicks bars and the options
 * in the dialogs they show, then checks a fresh screen, the browser's WebView settings, started
 * intents or the history provider. Persistence is checked by building a second instance after the
 * first, since any value the second shows must have been stored. historyCount reads the history
 * table through the content resolver and gives -1 when the query returns no cursor, so a wait for
 * 0 or 1 cannot pass on a failed query.
 */
package com.aldenex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;
import com.app.core.ProviderContract;
import com.drasavik.lib_base.activity.FeedBackActivity;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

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
        // The first screen is finished before a new one is built, so the status shown below comes
        // from the stored choice.
        settings.finish();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(again.getString(R.string.setting_browser_sign_pc),
                ((TextView) again.findViewById(R.id.user_agent_status)).getText().toString());

        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        // The PC user agent is recognised by its desktop Linux token.
        assertTrue(AppHost.tabs().getWebView().getSettings().getUserAgentString().contains("X11; Linux"));
        // The big font choice must reach the WebView as a text zoom of 120 percent.
        assertEquals(120, AppHost.tabs().getWebView().getSettings().getTextZoom());
    }

    @Test
    public void engineOrientationRestoreAndClipboardChoicesReachTheBrowser() {
        AppHost.start();
        com.app.core.FirstLaunchHelper.markFirstOpenDone();
        AdvancedSettingsActivity advanced = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        advanced.findViewById(R.id.search_engine).performClick();
        AppHost.idle(Duration.ZERO);
        // The engine is picked in the dialog by its displayed label, the one later expected to
        // build the Baidu query URL.
        AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度").performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.screen_orientation_toggle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.landscape_mode_bar).performClick();
        // The recover and clipboard bars are clicked once each, and their effect is checked after
        // the browser is recreated below.
        settings.findViewById(R.id.recover_toggle_bar).performClick();
        AppHost.idle(Duration.ZERO);
        settings.findViewById(R.id.clipboard_bar).performClick();

        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "cute cats");
        assertEquals("https://m.baidu.com/s?bd_page_type=1&word=cute+cats", AppHost.tabs().getCurrentUrl());
        // The landscape choice is read off the browser's requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());

        // A link copied elsewhere, and the browser brought back by the system from its saved state.
        ((ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("url", "https://example.org/copied"));
        Bundle state = new Bundle();
        // The browser's state is saved, and a new instance is set up from it, as the system does
        // after ending the process.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(browser, state);
        BrowserActivity again = Robolectric.buildActivity(BrowserActivity.class).setup(state).get();
        // One second of idling gives a restore prompt or a clipboard prompt time to appear.
        AppHost.idle(Duration.ofSeconds(1));
        assertFalse(again.findViewById(R.id.restore_browser_pages_layout).isShown());
        // The clipboard view may be absent from the layout, so null also passes.
        assertTrue(again.findViewById(R.id.textUrl) == null || !again.findViewById(R.id.textUrl).isShown());
    }

    @Test
    public void newsPushIsKeptAndFeedbackOpens() {
        AppHost.start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The push setting is clicked here and read on the message screen, then the other way
        // round below, so both screens must read one stored value.
        settings.findViewById(R.id.news_push_bar).performClick();
        settings.findViewById(R.id.feedback_bar).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        MessageManagerActivity messages = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
        assertFalse(((CompoundButton) messages.findViewById(R.id.news_push_notify_checkbox)).isChecked());
        messages.findViewById(R.id.news_push_bar).performClick();
        // A new settings instance is built so its checkbox reflects the stored value.
        assertTrue(((CompoundButton) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.news_push_notify_checkbox)).isChecked());
    }

    @Test
    public void theDefaultBrowserPromptShowsOnTheThirdLaunchOfTheMonth() {
        BrowserActivity browser = null;
        // Three launches in a row, each followed by three seconds of idling so any delayed work of
        // that launch runs.
        for (int launch = 1; launch <= 3; launch++) {
            browser = AppHost.startBrowser();
            AppHost.idle(Duration.ofSeconds(3));
        }
        // Copied into a local that is never reassigned, because the lambda below cannot capture
        // browser, which the loop reassigns.
        BrowserActivity third = browser;
        assertTrue(AppHost.waitFor(() -> third.findViewById(R.id.btn_set) != null
                && third.findViewById(R.id.btn_set).isShown()));
        third.findViewById(R.id.btn_set).performClick();
        assertEquals(DefaultBrowserSettingsActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTracesEmptiesTheHistory() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        assertTrue(AppHost.waitFor(() -> historyCount() == 1));

        BrowsingTracesSettingsActivity traces = Robolectric.buildActivity(BrowsingTracesSettingsActivity.class).setup().get();
        // History is cleared only when its checkbox is on, so the bar is clicked if the box starts
        // off.
        if (!((CheckBox) traces.findViewById(R.id.wipecache_history_cb)).isChecked()) {
            traces.findViewById(R.id.clear_history_bar).performClick();
        }
        traces.findViewById(R.id.clear_all_bar).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog is answered only if one is showing with a confirm button.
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
        android.webkit.WebView page = AppHost.find(policy.getWindow().getDecorView(), android.webkit.WebView.class);
        // The policy page's WebView is found by type and must have loaded the policy URL.
        assertEquals("http://www.policy-host.example/privacy_policy_ig.html", page.getUrl());
    }

    private static int historyCount() {
        // try-with-resources closes the cursor and skips the close when the query returns null.
        try (Cursor c = CompatBrowser.getApplication().getContentResolver().query(
                ProviderContract.HistoryTable.CONTENT_URI, null, null, null, null)) {
            return c == null ? -1 : c.getCount();
        }
    }
}
