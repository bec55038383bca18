/*
 * Checks ParserManager's link filter and parser choice directly, without UI. isParsable decides
 * from text whether the downloader takes a link; its flag is true for links shared to the app and
 * false for copied ones. createParser returns a parser class chosen by host and path. Each test
 * first starts the app through AppHost.
 */
package com.drasavik.lib_parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.aldenex.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which shared links the downloader takes, and which site's parser each one gets. */
@RunWith(RobolectricTestRunner.class)
public class ParserManagerTest {
    @Before
    public void host() {
        AppHost.start();
    }

    @Test
    public void sharedLinksGoToTheirSitesParser() {
        ParserManager parsers = ParserManager.INSTANCE;
        // The link is found inside surrounding text, not only when it is the whole string.
        assertTrue(parsers.isParsable("Look at this https://www.instagram.com/p/Cabc123/ !", true));
        assertTrue(parsers.isParsable("https://www.instagram.com/stories/someone/123/", true));
        assertTrue(parsers.isParsable("https://m.facebook.com/watch/?v=42", true));
        assertFalse(parsers.isParsable("https://example.com/p/Cabc123/", true));
        // Null text gives false rather than an exception.
        assertFalse(parsers.isParsable(null, true));

        // Parsers are compared by simple class name; a reel link gets the same parser as a post,
        // while a stories link gets its own.
        assertEquals("InstagramParser",
                parsers.createParser("https://www.instagram.com/reel/Cabc123/", true).getClass().getSimpleName());
        assertEquals("IgStoriesParser",
                parsers.createParser("https://www.instagram.com/stories/someone/123/", true).getClass().getSimpleName());
        // An unknown host gives no parser at all.
        assertNull(parsers.createParser("https://example.com/", true));
    }

    @Test
    public void wwwTwitterLinksGoToTheTwitterParser() {
        assertEquals("TwitterParser", ParserManager.INSTANCE
                .createParser("https://www.twitter.com/someone/status/42", true).getClass().getSimpleName());
    }

    @Test
    public void copiedFacebookLinksAreLeftToTheCompanionAppWhenInstalled() {
        String post = "https://www.facebook.com/someone/posts/42";
        assertTrue(ParserManager.INSTANCE.isParsable(post, false));
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.brivevan.facebook.video.downloader";
        // Installing a package with this name into Robolectric's package manager is what turns the
        // copied link away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        assertFalse(ParserManager.INSTANCE.isParsable(post, false));
        // Shared on purpose, it is still taken.
        assertTrue(ParserManager.INSTANCE.isParsable(post, true));
        // Instagram links are always taken.
        assertTrue(ParserManager.INSTANCE.isParsable("https://www.instagram.com/p/Cabc123/", false));
    }
}
