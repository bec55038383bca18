package com.aldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.core.DateUtils3;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: IGApp and the launcher, which opens the browser when no splash ad fills. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Before
    public void host() {
        AppHost.start();
    }

    @Test
    public void launcherOpensTheBrowserWithoutAnAd() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra(LauncherActivity.EXTRA_SHOW_RATE, true));
    }

    @Test
    public void noSplashAdIsRequestedOnceTodaysShowsReachTheDailyCap() throws InterruptedException {
        // One show today, the default cap: no ad is requested, so no "no fill" opens the browser
        // early; the launcher waits out its timeout.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.drasavik.sp.key.splash_ad_show_num", DateUtils3.INSTANCE.withDateSuffix(1)).commit();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSplashTimeoutReadIsTheDefaultTheAppSets() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // No fetch brings anything newer, so the default the app sets is what it reads.
        assertEquals(5000L, com.app.core.RemoteConfigManager.INSTANCE.getLoadSplashAdTimeout());
    }
}
