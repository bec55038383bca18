/*
 * Turns typed input and raw URLs into strings the browser can load, search or save. normalizeUrl,
 * buildUrl and resolveInput sort input into three kinds: a URL with a recognised scheme, a bare
 * web address, or a keyword. A keyword is placed into a search-engine template at its "%s"
 * placeholder. The download helpers work out a file name and MIME type from the
 * Content-Disposition header, the URL and the platform MimeTypeMap. The host and query helpers
 * match a URL's host against the configured search engines to recover the search term. All methods
 * are static, and the only state they share is the compiled patterns below.
 */
package com.aldenex.webframe;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.app.core.EventTracker;
import com.app.core.ProviderContract;
import com.app.core.SearchEngineManager;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.search.searchengine.model.SearchEngineBean;

import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    public static final Pattern schemePattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|javascript):)(.*)");

    private static final Pattern httpPrefixPattern = Pattern.compile("^http://(.*?)$");

    /**
     * The backreference \1 makes the closing quote match the opening one, so both attachment;
     * filename="a.pdf" and filename=a.pdf work. Only "attachment" values whose filename ends the
     * header match; group 2 is the name.
     */
    private static final Pattern contentDispositionPattern = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    public static String normalizeUrl(String url) {
        return buildUrl(url, true, null);
    }

    static String stripLocalScheme(String url) {
        if (url == null)
            return "";
        // The prefix test is case-sensitive, so "Content:..." is returned unchanged.
        if (url.startsWith("content:") || url.startsWith("browser:"))
            return "";
        return url;
    }

    public static String normalizeScheme(String url) {
        if (TextUtils.isEmpty(url)) return url;

        boolean lower = true;
        int colon = url.indexOf(':');
        for (int i = 0; i < colon; ++i) {
            final char ch = url.charAt(i);
            if (!Character.isLetter(ch)) break;
            lower &= Character.isLowerCase(ch);
            if (i == colon - 1 && !lower) {
                url = url.substring(0, colon).toLowerCase() + url.substring(colon);
            }
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")
                && (url.startsWith("http:") || url.startsWith("https:"))) {
            if (url.startsWith("http:/") || url.startsWith("https:/")) {
                url = url.replaceFirst("/", "//");
            } else {
                url = url.replaceFirst(":", "://");
            }
        }

        return url;
    }

    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("about")) return url;
        String fullUrl = url;
        if (!url.startsWith("http") && !url.startsWith("https"))
            fullUrl = "http://" + url;
        URL uu = null;
        try {
            uu = new URL(fullUrl);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (null != uu) {
            String host = uu.getHost();
            if (!TextUtils.isEmpty(host)) {
                if (host.startsWith("www.") && host.length() > 4) {
                    host = host.substring(4);
                }
                return host;
            }
        }

        // No host could be parsed: fall back to the original input
        return url;
    }

    /**
     * Returns an extension with a leading dot. MimeTypeMap is tried first. Otherwise "text/html"
     * gives ".html", any other "text/" type gives ".txt", and everything else, null included,
     * gives ".bin".
     */
    public static String mimeToExtension(String mimetype) {
        String extension = null;

        if (mimetype != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
            if (extension != null) {
                extension = "." + extension;
            }
        }

        if (extension == null) {
            if (mimetype != null && mimetype.toLowerCase().startsWith("text/")) {
                if (mimetype.equalsIgnoreCase("text/html")) {
                    extension = ".html";
                } else {
                    extension = ".txt";
                }
            } else {
                extension = ".bin";
            }
        }
        return extension;
    }

    public static final String guessFileName(String url, String contentDisposition, String mimeType) {
        String filename = null;
        String extension = null;

        // Try the content disposition first
        if (contentDisposition != null) {
            String name = parseContentDisposition(contentDisposition);
            if (name != null) {
                filename = name;
                // Keeps only the last path segment of the header's name; the index is 0 when there
                // is no slash.
                int index = name.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = name.substring(index);
                }
            }
        }

        // If the content disposition gave nothing, use the plain uri
        if (filename == null) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                int queryIndex = decodedUrl.indexOf('?');
                // If there is a query string strip it
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                // A URL ending in "/" has no last segment, so it falls through to "downloadfile".
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }


        // Finally, if couldn't get filename from URI, get a generic filename
        if (filename == null) {
            filename = "downloadfile";
        }

        // Split filename between base and extension
        // Add an extension if filename does not have one
        int dotIndex = filename.indexOf('.');
        if (dotIndex < 0) {
            extension = mimeToExtension(mimeType);
        } else {
            if (mimeType != null) {
                // Compare the last segment of the extension against the mime type.
                // On a mismatch, use the canonical extension of the last segment's type.
                int lastDotIndex = filename.lastIndexOf('.');
                String typeFromExt = null;
                // For a name such as "x.jpg#frag", only the text between the last dot and "#" is
                // looked up. If the "#" comes before the last dot, no type is derived and the
                // original extension stays.
                if (filename.contains("#")) {
                    int endLastDotIndex = filename.indexOf("#");
                    if (endLastDotIndex > lastDotIndex) {
                        typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(lastDotIndex + 1, endLastDotIndex));
                        filename.substring(lastDotIndex+1,endLastDotIndex);
                    } else {
                        typeFromExt = null;
                    }
                } else {
                    typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(lastDotIndex + 1));
                }
                // Example: "photo.jpg" served as "image/png". "jpg" maps to image/jpeg, which
                // differs from the given type, so the extension becomes the one MimeTypeMap lists
                // for image/jpeg. If the types agree or the extension is unknown, extension stays
                // null.
                if (typeFromExt != null && !typeFromExt.equalsIgnoreCase(mimeType)) {
                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(typeFromExt);
                    if (extension != null) {
                        extension = "." + extension;
                    }
                }
            }
            if (extension == null) {
                // The fallback keeps everything from the first dot, including any "#" fragment.
                extension = filename.substring(dotIndex);
            }
            filename = filename.substring(0, dotIndex);
        }

        return filename + extension;
    }

    public static String extractDomain(String key) {
        if (TextUtils.isEmpty(key)) return null;
        // [\w-]+ cannot hold dots, so the match is one label plus a listed suffix:
        // "news.example.com.cn/x" yields "example.com.cn". The alternatives are tried left to
        // right, which is why the two-part suffixes come first.
        String sRegex = "[\\w-]+\\.(com.cn|net.cn|gov.cn|org.cn|com|net|org|gov|cc|biz|info|cn|co|me)\\b()*";
        Matcher m = Pattern.compile(sRegex).matcher(key);
        String ret = "";
        if (m.find()) {
            ret = m.group();
        }

        // Returns null rather than an empty string when nothing matched.
        return (TextUtils.equals(null, ret) || TextUtils.equals(ret.trim(), "")) ? null : ret;
    }

    public static boolean isUrl(String key) {
        Pattern gUrlPattern = Patterns.WEB_URL;

        // The lowercase retry lets a mixed-case web address match WEB_URL, and schemePattern
        // accepts data:, javascript: and similar inputs that WEB_URL rejects.
        return (!TextUtils.isEmpty(key)) && (gUrlPattern.matcher(key).matches() || schemePattern.matcher(key).matches() || gUrlPattern.matcher(key.toLowerCase()).matches());
    }

    public static boolean isSearchQuery(String url) {
        // A search-results URL whose query yields a keyword gives true. When no engine matches,
        // the URL itself comes back, is seen as a URL, and gives false.
        return isKeywordQuery(extractSearchQuery(url));
    }

    public static boolean alwaysFalse(String url) {
        return false;
    }

    public static boolean isKeywordQuery(String key) {
        key = normalizeScheme(key);
        if (TextUtils.isEmpty(key)) return false;
        key = key.trim();
        return !TextUtils.isEmpty(key) && (!isUrl(key));
    }

    static String parseContentDisposition(String contentDisposition) {
        try {
            Matcher m = contentDispositionPattern.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException ex) {
            // This function is defined as returning null when it can't parse the header
        }
        return null;
    }

    /**
     * Refines a generic or WAP mime type, using the file name from the Content-Disposition header or the URL.
     *
     * @param mimetype           Mime-type of the content
     * @param url                Url to the content
     * @param contentDisposition Content-Disposition HTTP header or null
     * @return Refined mime type
     */
    public static String normalizeMimeType(String mimetype, String url, String contentDisposition) {
        // Only the generic types are refined. For example, "application/octet-stream" for
        // ".../a.pdf" takes the type MimeTypeMap gives for "pdf". A file name from the header,
        // when present, is used instead of the URL even if its extension is unknown, and the type
        // is kept when the lookup returns null.
        if ("text/plain".equals(mimetype) || "application/octet-stream".equals(mimetype)) {
            String extensionFromUrl = null;
            // Attempt to use Content-Disposition if available
            String contentDispositionFileName = null;
            if (contentDisposition != null) {
                contentDispositionFileName = parseContentDisposition(contentDisposition);
            }
            if (contentDispositionFileName != null) {
                // Extract the extension from the content disposition if possible
                extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(contentDispositionFileName);
            } else {
                // Otherwise extract the extension from the URL
                extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
            }
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
            if (type != null) {
                mimetype = type;
            }
        } else if ("text/vnd.wap.wml".equals(mimetype)) {
            mimetype = "text/plain";
        } else if ("application/vnd.wap.xhtml+xml".equals(mimetype)) {
            mimetype = "application/xhtml+xml";
        }
        return mimetype;
    }

    /**
     * Same classification as buildUrl, but it uses isUrl for bare addresses, logs an event for
     * each URL result, and records keyword searches. It returns null for empty input, or for a
     * keyword when dosearch is false.
     */
    public static String resolveInput(Context context, String input, boolean dosearch, String searchengine) {
        if (TextUtils.isEmpty(input)) return null;
        String url = input.trim();
        final boolean hasSpace = url.indexOf(' ') != -1;
        Matcher dataURLMatcher = schemePattern.matcher(url);
        if (!dataURLMatcher.matches()) {
            dataURLMatcher = schemePattern.matcher(url.toLowerCase());
        }
        if (dataURLMatcher.matches()) {
            final String scheme = dataURLMatcher.group(1);
            final String lcScheme = scheme.toLowerCase();
            if (!TextUtils.equals(lcScheme, scheme)) {
                url = lcScheme + dataURLMatcher.group(2);
            }
            // Spaces are escaped only when the whole string is a web URL; other schemed input
            // keeps its spaces.
            if (hasSpace && Patterns.WEB_URL.matcher(url).matches()) {
                url = url.replace(" ", "%20");
            }
            EventTracker.onEvent("nopenTtb");
            return url;
        } else {
            // Input with a space never reaches guessUrl, so "a b.com" is treated as a keyword.
            if (!hasSpace && isUrl(url)) {
                EventTracker.onEvent("nopenTtb");
                return URLUtil.guessUrl(url);
            }
        }

        if (dosearch) {
            // With no engine given, the default engine URL is used and the query is not written to
            // search history.
            if (searchengine == null) {
                searchengine = SearchEngineManager.getBaiduSearchUrl(context);
                return URLUtil.composeSearchUrl(url, searchengine, "%s");
            }
            try {
                // Record the query in the search history
                ContentValues value = new ContentValues();
                // The untrimmed input is stored with the current time. A null context falls back
                // to the application. Insert failures are only printed, so the search URL is still
                // returned.
                value.put("search", input);
                value.put("date", System.currentTimeMillis());
                if (null != context)
                    context.getContentResolver().insert(ProviderContract.SearchesTable.CONTENT_URI, value);
                else
                    CompatBrowser.getApplication().getContentResolver().insert(ProviderContract.SearchesTable.CONTENT_URI, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // composeSearchUrl puts the query into the template where "%s" appears.
            return URLUtil.composeSearchUrl(url, searchengine, "%s");
        } else {
            return null;
        }
    }

    public static String normalizeUri(Uri uri) {
        return (null != uri) ? normalizeUrl(uri.toString()) : null;
    }

    /**
     * Unlike resolveInput, this skips the lowercase retry, event logging and history, and tests
     * bare addresses with WEB_URL directly; null input returns null.
     */
    public static String buildUrl(String input, boolean dosearch, String searchEngine) {
        if (input == null) return null;
        String url = input.trim();

        final boolean hasSpace = url.indexOf(' ') != -1;
        Matcher dataURLMatcher = schemePattern.matcher(url);

        if (dataURLMatcher.matches()) {
            final String scheme = dataURLMatcher.group(1);
            final String lcScheme = scheme.toLowerCase();
            if (!TextUtils.equals(lcScheme, scheme)) {
                url = lcScheme + dataURLMatcher.group(2);
            }
            if (hasSpace && Patterns.WEB_URL.matcher(url).matches()) {
                return url.replace(" ", "%20");
            }
            return url;
        } else {
            if ((!hasSpace) && Patterns.WEB_URL.matcher(url).matches()) {
                return URLUtil.guessUrl(url);
            }
        }
        if (dosearch) {
            if (searchEngine == null) {
                searchEngine = SearchEngineManager.getBaiduSearchUrl(CompatBrowser.getApplication());
                return URLUtil.composeSearchUrl(url, searchEngine, "%s");
            }
            return URLUtil.composeSearchUrl(url, searchEngine, "%s");
        } else {
            return null;
        }
    }

    public static String buildSearchUrl(String input, String searchEngine) {
        return buildUrl(input, true, searchEngine);
    }

    /**
     * 提取搜索词
     */
    public static String extractSearchQuery(String url) {
        String host = extractHost(url);
        SearchEngineBean.SearchContentBean searchContent = SearchEngineManager.getSearchContent(CompatBrowser.getApplication());
        if (null != searchContent) {
            List<SearchEngineBO> searchEngineBOS = searchContent.data;
            if (null != searchEngineBOS && searchEngineBOS.size() > 0) {
                for (SearchEngineBO searchEngineBO : searchContent.data) {
                    String surl = searchEngineBO.url;
                    if (TextUtils.equals(host, extractHost(surl))) {
                        Matcher matcher = Pattern.compile("(?:\\?|&)(\\w+)=%s").matcher(surl);
                        if (matcher.find()) {
                            String key = matcher.group(1);
                            Uri uri = Uri.parse(url);
                            String query = uri.getQueryParameter(key);
                            return TextUtils.isEmpty(query) ? url : query;
                        }
                    }
                }
            }
        }
        return url;
    }

    public static String stripHttpPrefix(String url) {
        if (url == null) return null;
        Matcher matcher = httpPrefixPattern.matcher(url);
        return matcher.matches() ? matcher.group(1) : url;
    }

}
