package com.aldenex;

import android.widget.TextView;

import com.app.core.BrowserWindow;
import com.drasavik.instagram.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app under Robolectric as its host (not a test; run it by name, see the README): IGApp, the
 * launcher, the browser, then the URL in -Dstart.url typed into the address bar and, when given,
 * the URL in -Dstart.newtab opened in a new tab, followed by the back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class StartBrowser {

    @Test
    public void run() {
        BrowserActivity browser = AppHost.startBrowser();
        show("started", browser);
        AppHost.type(browser, System.getProperty("start.url", "https://example.org/"));
        show("typed", browser);
        String newTab = System.getProperty("start.newtab");
        if (newTab != null) {
            AppHost.tabs().openNewTab(newTab, true, false, 0);
            AppHost.idle(java.time.Duration.ZERO);
            show("new tab", browser);
        }
        AppHost.back(browser);
        show("back", browser);
    }

    private static void show(String step, BrowserActivity browser) {
        BrowserWindow tabs = AppHost.tabs();
        TextView titleBar = browser.findViewById(R.id.urlbar_urltext);
        System.out.println("[" + step + "] activity=" + browser.getClass().getName() + " tabs=" + tabs.getTabCount()
                + " titleBar=\"" + titleBar.getText() + "\" tabUrl=" + tabs.getCurrentUrl());
    }
}
