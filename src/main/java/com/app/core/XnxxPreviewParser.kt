package com.app.core

import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.XnxxPreviewException
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import org.apache.commons.lang3.StringEscapeUtils
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Loads the page at webViewUrl with cookies and a mobile browser user agent. It builds a preview
 * summary from the head's og:title, og:image and og:duration tags and from video URLs found in the
 * body text. Subclasses can override getSiteName and getSiteColor to change the labels. Errors
 * passed to onError are rethrown wrapped with the URL.
 */
open class XnxxPreviewParser(webViewUrl: String) : DataSource2(webViewUrl) {
    @Throws(IOException::class)
    protected override fun fetchSummary(): PreviewedResourcesSummary {
        val connection: Connection = Jsoup.connect(webViewUrl);
        connection.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        );
        connection.cookies(cookies);
        val doc: Document = connection.get();
        // Metadata is read from the head only, so og tags in the body are ignored.
        val titleAndImageHeader: Element = doc.head();
        val titleContainer: Elements = titleAndImageHeader.getElementsByAttributeValue(
            "property",
            "og:title"
        );
        // The first og:title match wins. Without one, the document's title element is used.
        var title: String = if (titleContainer != null && !titleContainer.isEmpty()) {
            titleContainer.get(0).attr("content");
        } else {
            doc.title();
        };
        // Turns Java-style backslash escapes in the title into the characters they stand for.
        title = StringEscapeUtils.unescapeJava(title);
        val imageContainer: Elements = titleAndImageHeader.getElementsByAttributeValue(
            "property",
            "og:image"
        );
        var thumbnail: String = "";
        if (imageContainer != null && !imageContainer.isEmpty()) {
            thumbnail = imageContainer.get(0).attr("content");
        }
        val durationContainer: Elements = titleAndImageHeader.getElementsByAttributeValue(
            "property",
            "og:duration"
        );
        var duration: String = "";
        if (durationContainer != null && !durationContainer.isEmpty()) {
            val durationString: String = durationContainer.get(0).attr("content");
            duration = DurationFormatter2.format(durationString.toDouble());
        }
        val videoResourcesHtml: String = doc.body().toString();
        // The lazy (.*?) stops at the first quote, parenthesis and semicolon, so
        // setVideoUrlHigh('u1'); gives u1. Only the first match is used.
        val highQualityUrlPattern: Pattern = Pattern.compile("setVideoUrlHigh\\('(.*?)'\\);");
        val highQualityUrlMatcher: Matcher = highQualityUrlPattern.matcher(videoResourcesHtml);
        val resources: MutableList<PreviewedResource> = ArrayList();
        if (highQualityUrlMatcher.find()) {
            val highQualityUrl: String = highQualityUrlMatcher.group(1);
            // The high URL is added before the low one, so resources keeps that order and holds 0,
            // 1 or 2 entries.
            resources.add(PreviewedResource(highQualityUrl, "480p"));
        }
        val lowQualityUrlPattern: Pattern = Pattern.compile("setVideoUrlLow\\('(.*?)'\\);");
        val lowQualityUrlMatcher: Matcher = lowQualityUrlPattern.matcher(videoResourcesHtml);
        if (lowQualityUrlMatcher.find()) {
            val lowQualityUrl: String = lowQualityUrlMatcher.group(1);
            resources.add(PreviewedResource(lowQualityUrl, "240p"));
        }
        val sourceSite: String = getSiteName();
        val siteColor: Int = getSiteColor();
        return PreviewedResourcesSummary(title, thumbnail, duration, sourceSite, siteColor, resources);
    }

    open fun getSiteName(): String {
        return "Xnxx";
    }

    open fun getSiteColor(): Int {
        return R.color.background_xnxx;
    }

    /**
     * Never returns normally. Every error leaves as an XnxxPreviewException that carries the URL
     * and the cause.
     */
    override fun onError(e: Throwable) {
        throw XnxxPreviewException(this.webViewUrl, e);
    }
}
