/*
 * Checks AppStrategyManager.shouldUseStrategyA against three inputs the test varies: the default
 * locale, the static hasSocialMedia field of DownloadManager (set by reflection), and two keys in
 * the "com.drasavik.sp_app" preferences. The locale and that static field outlive a single test,
 * so restore puts both back after each test.
 */
package com.aldenex.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldenex.AppHost;
import com.drasavik.lib_parser.download.DownloadManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Which strategy the app runs: locale, blocked region, social-media downloads, install version. */
@RunWith(RobolectricTestRunner.class)
public class AppStrategyTest {
    /**
     * Captured when the test instance is built, before any test changes the default locale, so
     * restore can reinstate it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        // Resets the field to false, whatever value it held before the test.
        ReflectionHelpers.setStaticField(DownloadManager.class, "hasSocialMedia", false);
    }

    @Test
    public void theFirstMatchingRuleDecides() {
        SharedPreferences app = AppHost.start().getSharedPreferences("com.drasavik.sp_app", Context.MODE_PRIVATE);
        // commit writes synchronously, so the very next shouldUseStrategyA call sees the stored
        // install version.
        app.edit().putInt("com.drasavik.sp.key.install_version", 1000).commit();
        ReflectionHelpers.setStaticField(DownloadManager.class, "hasSocialMedia", true);
        Locale.setDefault(Locale.US);
        // With every other input unchanged, US gives false and GERMANY gives true, so the locale
        // alone flips the answer here.
        assertFalse(AppStrategyManager.shouldUseStrategyA());
        Locale.setDefault(Locale.GERMANY);
        assertTrue(AppStrategyManager.shouldUseStrategyA());
        // Setting the i_u_b_i flag refuses strategy A even under the German locale. The flag is
        // cleared again so that only hasSocialMedia differs for the last check.
        app.edit().putBoolean("com.drasavik.sp.key.i_u_b_i", true).commit();
        assertFalse(AppStrategyManager.shouldUseStrategyA());
        app.edit().putBoolean("com.drasavik.sp.key.i_u_b_i", false).commit();
        ReflectionHelpers.setStaticField(DownloadManager.class, "hasSocialMedia", false);
        // A later install gets the plain strategy.
        assertFalse(AppStrategyManager.shouldUseStrategyA());
    }
}
