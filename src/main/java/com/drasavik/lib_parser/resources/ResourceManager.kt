/*
 * Detects downloadable media in pages shown by a WebView, keeps a list of results for each page,
 * and notifies listeners through EventBus. detectResources is the entry point. It posts an
 * empty-list event when the page changes, hands the URL to a previewer when one matches, and
 * otherwise sorts the URL by extension. In that last case it builds a DetectedResource with a
 * unique file name and caches it under the page URL. Sizes are fetched later on a cached thread
 * pool with GET requests that follow redirects, and another event is posted once each size is set;
 * previewers feed their results back through putPreviewedSummary.
 */
package com.drasavik.lib_parser.resources

import android.content.Context
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.WebView
import com.app.core.Analytics
import com.app.core.DetectedResourceEvent
import com.app.core.EmptyListEvent
import com.app.core.FileNameHelper
import com.app.core.Logger3
import com.app.core.MimeTypes
import com.app.core.PreviewedResourceEvent
import com.app.core.ResourceSizeFetchedEvent
import com.app.core.UrlFilter
import com.app.core.VimeoParser
import com.drasavik.M3u8DownloadManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.formatFileSize
import com.drasavik.lib_parser.PreviewerManager
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.resources.bean.DetectedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

object ResourceManager {

    /**
     * Keyed by origin URL and written by putPreviewedSummary. The synchronized wrapper guards
     * single calls but not iteration, which needs a manual lock on the map.
     */
    val previewedResourceCache: MutableMap<String, PreviewedResourcesSummary> by lazy {
        Collections.synchronizedMap(mutableMapOf())
    }

    /**
     * Keyed by page URL. Entries in each list get their size fields updated later from executor
     * threads.
     */
    val detectedResourceCache: MutableMap<String, MutableList<DetectedResource>> by lazy {
        Collections.synchronizedMap(
            mutableMapOf()
        )
    }

    /**
     * A cached pool creates a new thread whenever none is idle, so pending size lookups can run at
     * the same time.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Remembers the page last seen by detectResources, so a change of page posts EmptyListEvent
     * once.
     */
    private var lastPageUrl: String? = null

    /**
     * The scan compares exact URL strings, so the same file reached with different query
     * parameters counts as a new resource.
     */
    private fun hasResource(newUrl: String, resources: List<DetectedResource>): Boolean {
        resources.forEach {
            if (it.url == newUrl) return true
        }
        return false
    }

    private fun processResource(
        urlSuffix: String,
        pageTitle: String?,
        context: Context,
        mimeType: String?,
        originalUrl: String,  // 完整原始URL（带参数）
        cleanUrl: String,     // 清洗后的URL（去掉参数）
        pageUrl: String
    ) {
        // Anything whose extension MimeTypes does not class as audio, video, APK, archive or
        // document is ignored.
        if (!MimeTypes.isAudio(urlSuffix)
            && !MimeTypes.isVideo(urlSuffix)
            && !MimeTypes.isApk(urlSuffix)
            && !MimeTypes.isArchive(urlSuffix)
            && !MimeTypes.isDocument(urlSuffix)
        ) return

        // 检查是否启用M3U8下载
        if (urlSuffix == "m3u8" && !M3u8DownloadManager.canMerge) {
            Analytics.logSimpleEvent("detected_m3u8_when_inactivated")
            return
        }

        // For m3u8 the name comes from the page title. A title already ending in .m3u8 is kept, a
        // blank title becomes the current epoch millis plus .m3u8, and any other title gets .m3u8
        // appended; the result is then made unique.
        val fileName = if (urlSuffix == "m3u8") {
            val initialName = when {
                pageTitle?.endsWith(".m3u8") == true -> pageTitle
                TextUtils.isEmpty(pageTitle) -> "${System.currentTimeMillis()}.m3u8"
                else -> "$pageTitle.m3u8"
            }
            // 使用FileNameHelper确保文件名唯一性
            FileNameHelper.generateUniqueBaseName(context, initialName)
        } else {
            FileNameHelper.buildFileName(urlSuffix, mimeType, context, cleanUrl, pageTitle)
        }

        // The resource starts with a loading label and sizeLong -1 until its size is known.
        val detectedResource = DetectedResource(
            url = originalUrl,
            fileName = fileName,
            fileExtension = urlSuffix,
            size = BaseApp.ctx().getString(R.string.loading),
            sizeLong = -1,
            isM3u8 = urlSuffix == "m3u8"
        )
        addDetectedResource(pageUrl, detectedResource)

        // m3u8 playlists get no size request. Long.MAX_VALUE is the same value fetchContentLength
        // returns when no connection succeeds.
        if (detectedResource.isM3u8) {
            detectedResource.sizeLong = Long.MAX_VALUE
            detectedResource.size = "m3u8"
        } else {
            executor.execute {
                updateResourceSize(originalUrl, detectedResource, context, pageUrl)
            }
        }
    }

    private fun updateResourceSize(
        originalUrl: String,
        detectedResource: DetectedResource,
        context: Context,
        webViewUrl: String
    ) {
        // This runs on an executor thread and changes the resource object that is already in the
        // cached list. ResourceSizeFetchedEvent then tells listeners to read it again.
        val length = fetchContentLength(originalUrl)
        detectedResource.sizeLong = length
        detectedResource.size = if (length == Long.MAX_VALUE) {
            context.getString(R.string.unknown_size)
        } else {
            formatFileSize(length)
        }
        EventBus.getDefault().post(ResourceSizeFetchedEvent(webViewUrl))
    }

    private fun detectResourceFromUrl(
        context: Context,
        pageUrl: String,
        originalUrl: String,  // 完整原始URL（带参数）
        pageTitle: String?
    ) {
        // 提取干净的URL用于后缀获取和MIME类型判断
        val cleanUrl = if (originalUrl.contains("fapteentube.com") && originalUrl.contains("?")) {
            // For URLs on one particular host that have a query string, the query is cut off so
            // the extension and file name come from the path alone; originalUrl is still the one
            // kept for downloading.
            originalUrl.substring(0, originalUrl.indexOf("?"))
        } else {
            originalUrl
        }

        // 使用干净的URL获取后缀和MIME类型
        val urlSuffix = MimeTypeMap.getFileExtensionFromUrl(cleanUrl)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(urlSuffix)
        // An empty extension, or one shorter than three characters such as ts, stops detection
        // after this log line.
        Logger3.log("resourceUrl:$urlSuffix $mimeType $cleanUrl")

        // 后缀验证
        if (TextUtils.isEmpty(urlSuffix) || urlSuffix.length < 3) return

        // 传递两个URL
        processResource(
            urlSuffix = urlSuffix,
            pageTitle = pageTitle,
            context = context,
            mimeType = mimeType,
            originalUrl = originalUrl,  // 完整URL用于下载
            cleanUrl = cleanUrl,        // 干净URL用于文件名
            pageUrl = pageUrl
        )
    }

    /**
     * Follows redirects by hand for up to five attempts. Each attempt sends a GET and returns the
     * open connection on 200. A 301, 302, 303 or 307 resolves Location against the current URL,
     * which also handles relative paths, and loops again. Any other code or an exception
     * disconnects and retries the same URL, and that attempt counts toward the five. After five
     * attempts without a 200 it returns null, and the caller must disconnect any connection it
     * gets back.
     */
    private fun openFollowingRedirects(url: String): HttpURLConnection? {
        var connection: HttpURLConnection? = null
        var currentUrl: URL? = null
        var redirectCount = 0
        val maxRedirects = 5 // 防止无限重定向
        while (redirectCount < maxRedirects) {
            redirectCount++
            try {
                if (null == currentUrl) {
                    currentUrl = URL(url)
                }
                connection = currentUrl.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
                connection.requestMethod = "GET"
                val responseCode = connection.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> return connection
                    HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER, 307 -> {
                        val location = connection.getHeaderField("Location")
                        currentUrl = URL(currentUrl, location) // 处理相对URL
                    }
                }
                connection.disconnect() // 关闭当前连接
            } catch (e: Exception) {
                connection?.disconnect()
                e.printStackTrace()
            }
        }
        return null // 超过重试次数或失败时返回null
    }

    private fun addDetectedResource(pageUrl: String, detectedResource: DetectedResource) {
        // Find or create the list of detected resources for pageUrl
        val resources = detectedResourceCache.getOrPut(pageUrl) { mutableListOf() }

        if (!hasResource(detectedResource.url, resources)) {
            // On pages whose URL contains a particular host (case-insensitive), a new resource
            // replaces all earlier ones, so the list holds one entry.
            if (pageUrl.contains("facebook.com", true)) resources.clear()
            resources.add(detectedResource)

            // 添加文件名到全局已使用名称集合
            FileNameHelper.getUsedFileNames().add(detectedResource.fileName)

            // The name is added to FileNameHelper's global set so later name generation can avoid
            // it. A duplicate URL skips this block and posts no event.
            EventBus.getDefault().post(DetectedResourceEvent(pageUrl))
        }
    }

    /**
     * webView的url是原始url（点击进去的地址），url是检测到的地址
     */
    fun detectResources(
        webView: WebView,
        url: String
    ) {
        // Nothing happens until the WebView has a URL of its own.
        val pageUrl = webView.url
        if (pageUrl.isNullOrEmpty()) return
        if (pageUrl != lastPageUrl) {
            lastPageUrl = pageUrl
            EventBus.getDefault().post(EmptyListEvent())
        }
        Logger3.logGlobal("detectResource").log(url)

        // 过滤无效页面URL
        if (UrlFilter.isFilteredUrl(pageUrl)) return

        // A previewer matching the page takes over completely. Failing that, a VimeoParser is
        // scheduled for matching request URLs. In both cases extension-based detection is skipped.
        val p = PreviewerManager.instance
        var previewer = p.findPreviewer(pageUrl)
        if (previewer != null) {
            p.schedule(previewer)
            return
        } else {
            if (VimeoParser.isVimeoUrl(url)) {
                p.schedule(VimeoParser(pageUrl, url))
                return
            }
        }

        detectResourceFromUrl(BaseApp.ctx(), pageUrl, url, webView.title)
    }

    /**
     * Returns the Content-Length of the final response after redirects. That value is -1 when the
     * header is absent, and Long.MAX_VALUE is returned when no 200 was reached.
     */
    fun fetchContentLength(url: String): Long {
        val connection = openFollowingRedirects(url)
        if (connection != null) {
            val length = connection.contentLength
            connection.disconnect()
            return length.toLong()
        }
        return Long.MAX_VALUE
    }

    fun putPreviewedSummary(
        originUrl: String,
        summary: PreviewedResourcesSummary
    ) {
        // Any summary already stored for the URL is overwritten before listeners are notified.
        ResourceManager.previewedResourceCache[originUrl] = summary
        EventBus.getDefault().post(PreviewedResourceEvent(originUrl, summary))
    }
}
