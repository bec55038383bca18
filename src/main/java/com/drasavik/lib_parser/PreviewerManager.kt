/*
 * Picks a preview loader for a URL by matching it against a table of factories keyed by domain,
 * and runs loaders on a shared executor with at most one queued or running per webViewUrl.
 * schedule records the loader's webViewUrl in runningKeys under the manager's lock before handing
 * the work to ResourceManager.executor. runPreviewer then calls loadPreviews, reports any
 * Throwable to Crashlytics, and removes the key under the same lock so that URL can be scheduled
 * again. One lazily created instance is shared by all callers.
 */
package com.drasavik.lib_parser

import com.app.core.AdsDataSourceFactory
import com.app.core.DataSource2
import com.app.core.DataSourceFactory
import com.app.core.DefaultDataSourceFactory
import com.app.core.DefaultParserFactory
import com.app.core.OkUrlFactory
import com.app.core.SpotifyDataSourceFactory
import com.app.core.UrlDataSourceFactory
import com.app.core.UrlFilter
import com.app.core.UrlRequestFactory
import com.app.core.UrlRequestFactory3
import com.brivevan.parser.exception.PornHubPreviewException
import com.brivevan.parser.exception.VimeoPreviewException
import com.brivevan.parser.exception.XhamsterPreviewException
import com.brivevan.parser.exception.YouJizzPreviewException
import com.brivevan.parser.exception.YouPornPreviewException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_parser.exception.MVPException
import com.drasavik.lib_parser.exception.XnxxPreviewException
import com.drasavik.lib_parser.resources.ResourceManager

import java.util.LinkedHashSet
import java.util.regex.Pattern

import kotlin.LazyThreadSafetyMode

class PreviewerManager private constructor() {

    /**
     * Holds the webViewUrl of each loader that is queued or running. Every read and write happens
     * inside synchronized on the manager.
     */
    private val runningKeys: MutableSet<String> = LinkedHashSet()

    companion object {

        val instance: PreviewerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PreviewerManager()
        }

        // The key is removed after the try/catch, so it is freed even when loadPreviews throws.
        // Without this, a failed URL could never be scheduled again.
        private fun runPreviewer(previewer: DataSource2, manager: PreviewerManager) {
            try {
                previewer.loadPreviews()
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(
                    manager.wrapException(e, previewer.webViewUrl)
                )
            }
            synchronized(manager) {
                manager.runningKeys.remove(previewer.webViewUrl)
            }
        }
    }

    /**
     * The listed site exception types are passed through unchanged. Any other Throwable is wrapped
     * in MVPException with the URL s attached.
     */
    private fun wrapException(e: Throwable, s: String): Throwable {
        return if (e is PornHubPreviewException
            || e is VimeoPreviewException
            || e is XhamsterPreviewException
            || e is XnxxPreviewException
            || e is YouJizzPreviewException
            || e is YouPornPreviewException
        ) {
            e
        } else {
            MVPException(s, e)
        }
    }

    /**
     * HashMap iteration order is unspecified, so when a URL contains more than one key, insertion
     * order does not decide which factory is used.
     */
    private val previewers = object : HashMap<String, DataSourceFactory>() {
        init {
            put(UrlFilter.getVimeoDomain(), DefaultDataSourceFactory())
            put(UrlFilter.getRemoteMethod7(), OkUrlFactory())
            put(UrlFilter.getRemoteMethod10(), UrlRequestFactory3())
            put(UrlFilter.getRemoteMethod4(), UrlDataSourceFactory())
            put(UrlFilter.getRemoteMethod5(), DefaultParserFactory())
            put(UrlFilter.getRemoteMethod8(), UrlDataSourceFactory())
            put(UrlFilter.getRemoteMethod6(), AdsDataSourceFactory())
            put(UrlFilter.getRemoteMethod3(), SpotifyDataSourceFactory())
            put(UrlFilter.getRemoteMethod2(), UrlRequestFactory())
        }
    }

    /**
     * Returns null when url is null or no key occurs in it. It also returns null when the key is
     * the Vimeo domain and the pattern fails. In that case the search stops instead of trying the
     * remaining keys.
     */
    fun findPreviewer(url: String?): DataSource2? {
        url?.let {
            for ((key, value) in previewers) {
                if (it.contains(key, ignoreCase = true)) {
                    // Vimeo links are only handled when they point at a numeric video id
                    if (UrlFilter.getVimeoDomain() == key) {
                        val matcher = Pattern.compile("(.*)?vimeo\\.com/\\d+$").matcher(url)
                        if (!matcher.find()) return null
                    }
                    return value.create(url)
                }
            }
            return null
        }
        return null
    }

    /**
     * The check and the add happen under one lock, so a second call with the same webViewUrl while
     * the first is pending is ignored.
     */
    fun schedule(previewer: DataSource2) {
        synchronized(this) {
            if (runningKeys.contains(previewer.webViewUrl).not()) {
                runningKeys.add(previewer.webViewUrl)
                ResourceManager.executor
                    .execute { runPreviewer(previewer, this@PreviewerManager) }
            }
        }
    }
}
