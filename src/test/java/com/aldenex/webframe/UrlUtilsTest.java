package com.aldenex.webframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The address bar's rule: what is typed is opened as a URL or sent to the search engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlUtilsTest {
    /**
     * The query replaces %s, with spaces encoded as '+', so "cute cats" gives q=cute+cats.
     */
    private static final String ENGINE = "https://search.example/s?q=%s";

    @Test
    public void typedTextBecomesUrlOrSearch() {
        assertEquals("http://example.com/", UrlUtils.buildUrl("example.com", true, ENGINE));
        // Only the scheme is lowered; the host keeps its case.
        assertEquals("https://Example.com/x", UrlUtils.buildUrl("HTTPS://Example.com/x", true, ENGINE));
        assertEquals("https://search.example/s?q=cute+cats", UrlUtils.buildUrl("cute cats", true, ENGINE));
        // With the second argument false, text that is not a URL yields null instead of a search
        // URL.
        assertNull(UrlUtils.buildUrl("cute cats", false, ENGINE));
        assertTrue(UrlUtils.isKeywordQuery("cute cats"));
        assertFalse(UrlUtils.isKeywordQuery("www.example.com"));
    }
}
