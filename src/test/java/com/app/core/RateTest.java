package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rating dialog: five stars go to the store listing, fewer to the feedback dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class RateTest {

    @Test
    public void fiveStarsOpenTheStoreListing() {
        BrowserActivity browser = AppHost.startBrowser();
        DialogFragment rate = rate(browser, R.id.rate_star_5);
        rate.getView().findViewById(R.id.button_rate).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        Intent store = shadowOf(browser.getApplication()).getNextStartedActivity();
        // The expected URI is built from getPackageName, so the check holds whatever the package
        // is.
        assertEquals("market://details?id=" + browser.getPackageName(), store.getDataString());
    }

    @Test
    public void fewerStarsOpenTheFeedbackDialog() {
        BrowserActivity browser = AppHost.startBrowser();
        DialogFragment rate = rate(browser, R.id.rate_star_3);
        rate.getView().findViewById(R.id.button_rate).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag("RateFeedbackDialogFragment"));
    }

    /** The rating dialog as the app shows it, with a star tapped. */
    private static DialogFragment rate(BrowserActivity browser, int star) {
        RateManager.INSTANCE.maybeShowRate(browser, true);
        AppHost.idle(Duration.ofSeconds(1));
        // If no fragment has this tag, the cast gives null and the getView call below throws.
        DialogFragment rate = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("rate");
        // The star is tapped before the caller presses button_rate, which reads the chosen rating.
        rate.getView().findViewById(star).performClick();
        return rate;
    }
}
