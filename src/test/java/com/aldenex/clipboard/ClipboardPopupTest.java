/*
 * Checks that a URL put on the clipboard while the browser is paused is shown in the browser's
 * popup when it resumes, and that the popup's open button loads it in the current tab. The pause
 * and resume are driven through the instrumentation, because the clipboard is read when the
 * browser comes back.
 */
package com.aldenex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A URL copied elsewhere is offered when the browser comes back, and opens from the popup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class ClipboardPopupTest {

    @Test
    public void aCopiedUrlIsOfferedAndOpens() {
        // Not the first launch, when the app offers nothing.
        com.app.core.FirstLaunchHelper.markFirstOpenDone();
        BrowserActivity browser = AppHost.startBrowser();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "https://example.org/copied"));
        // Pausing and then resuming the same activity stands in for leaving the app and returning
        // to it, which is when the offer is expected to appear.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browser);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(browser);
        AppHost.idle(Duration.ofSeconds(1));
        TextView offered = browser.findViewById(R.id.textUrl);
        // isShown is true only if the view and all its ancestors are visible, so this checks that
        // the popup itself is up.
        assertTrue(offered.isShown());
        assertEquals("https://example.org/copied", offered.getText().toString());
        browser.findViewById(R.id.btnOpenUrl).performClick();
        AppHost.follow(browser);
        assertEquals("https://example.org/copied", AppHost.tabs().getCurrentUrl());
    }
}
