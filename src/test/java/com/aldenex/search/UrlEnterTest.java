/*
 * Tests of the URL-entry screen and of the engine lookup and keyword list behind it. The enter
 * helper builds the screen from the intent started by the address bar click. AppHost.type submits
 * text, while enter only sets the input's text, so the adapter that open returns shows suggestions
 * for text that was never sent. Suggestions come from earlier visits and fill in the background,
 * which is why both suggestion tests wait on the adapter's count.
 */
package com.aldenex.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.view.UrlInputView;
import com.aldenex.webframe.UrlUtils;
import com.app.core.SearchEngineManager;
import com.app.core.SuggestionAdapter2;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The URL-entry screen opened from the browser's address bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class UrlEnterTest {

    @Test
    public void wordsGoToTheEngineAndAVisitedPageIsSuggested() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/news");
        // Text with a space and no scheme is searched: with the default engine, cute cats becomes
        // q=cute+cats.
        AppHost.type(browser, "cute cats");
        assertEquals("http://www.google.com/search?q=cute+cats", AppHost.tabs().getCurrentUrl());

        // example matches part of the page visited above, and that page is expected first.
        SuggestionAdapter2 suggestions = open(browser, "example");
        assertTrue(AppHost.waitFor(() -> suggestions.getCount() > 0));
        assertEquals("https://example.org/news", suggestions.getItem(0).getUrl());
    }

    @Test
    public void typedTextMatchingNoVisitedPageSuggestsNone() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/news");
        SuggestionAdapter2 suggestions = open(browser, "zebra");
        // The wait's result is not asserted; the wait only gives any background match time to
        // arrive, so the zero count below is not just read too early.
        AppHost.waitFor(() -> suggestions.getCount() > 0);
        assertEquals(0, suggestions.getCount());
    }

    @Test
    public void theChosenEngineMakesTheQueryUrl() {
        // The engine's url is a query template, and resolveInput fills it with the encoded words.
        String baidu = SearchEngineManager.getEngineByCode(CompatBrowser.getApplication(), "Baidu").url;
        assertEquals("https://m.baidu.com/s?bd_page_type=1&word=cute+cats",
                UrlUtils.resolveInput(CompatBrowser.getApplication(), "cute cats", true, baidu));
        // An unknown code falls back to the first engine of the list.
        assertEquals("https://yz.m.sm.cn/s?q=%s",
                SearchEngineManager.getEngineByCode(CompatBrowser.getApplication(), "nope").url);
    }

    @Test
    public void eachBuiltInEngineGetsItsOwnIcon() {
        // The built-in engines all have an empty img, so the icons are found by engine code.
        assertEquals(Integer.valueOf(R.drawable.searchicon_baidu), SearchEngineManager.getEngineIcons().get("Baidu"));
        assertEquals(Integer.valueOf(R.drawable.searchicon_guge), SearchEngineManager.getEngineIcons().get("Google"));
    }

    @Test
    public void aKeywordSearchedAgainMovesToTheTopAndLeavesTheOthersWhole() {
        UrlInputView input = enter(AppHost.startBrowser(), "");
        // Trace: cat gives [cat], cats gives [cats, cat], dog gives [dog, cats, cat], and cat
        // again moves to the front as [cat, dog, cats]; cats stays although it starts with cat.
        for (String word : new String[]{"cat", "cats", "dog", "cat"}) {
            input.insertSearchKeyword(word);
        }
        assertArrayEquals(new String[]{"cat", "dog", "cats"}, input.getSearchKeyword());
    }

    /** The address bar tapped and text typed, not submitted. */
    private static SuggestionAdapter2 open(BrowserActivity browser, String text) {
        return enter(browser, text).getAdapter();
    }

    private static UrlInputView enter(BrowserActivity browser, String text) {
        // The address bar click starts the entry screen as an activity, and idling runs that start
        // so its intent is queued.
        browser.findViewById(R.id.urlbar_urltext).performClick();
        AppHost.idle(Duration.ZERO);
        // Building from that intent gives the screen whatever extras the browser passed.
        BrowserUrlEnterActivity enter = Robolectric.buildActivity(BrowserUrlEnterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppHost.idle(Duration.ZERO);
        UrlInputView input = enter.findViewById(R.id.url);
        // The text is set but not submitted, so the caller reads suggestions for it.
        input.setText(text);
        return input;
    }
}
