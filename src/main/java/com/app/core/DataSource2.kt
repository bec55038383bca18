package com.app.core

import android.text.TextUtils
import android.webkit.CookieManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.formatFileSize
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.resources.ResourceManager
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import org.greenrobot.eventbus.EventBus
import org.jsoup.SerializationException
import org.jsoup.UncheckedIOException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException

abstract class DataSource2(val webViewUrl: String) {

    val cookies: Map<String, String>
        get() {
            val cookies = HashMap<String, String>()
            val cookiesStr = CookieManager.getInstance().getCookie(webViewUrl)
            if (!TextUtils.isEmpty(cookiesStr)) {
                // Pairs are split on ';' and then on the first '='. Only pairs with exactly two parts are
                // kept. Trailing empty parts are dropped first, so "t=ab==" gives t -> "ab==", "a="
                // is skipped, and "a=b=c" gives a -> "b=c".
                for (cookieStr in cookiesStr!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }) {
                    val keyValues = cookieStr.split("=", limit = 2).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (keyValues.size == 2) {
                        cookies[keyValues[0].trim { it <= ' ' }] = keyValues[1].trim { it <= ' ' }
                    }
                }
            }
            return cookies
        }

    protected abstract fun fetchSummary(): PreviewedResourcesSummary?

    abstract fun onError(throwable: Throwable)

    fun loadPreviews() {
        var retryCount = 0
        // keeps retrying until a summary with resources has been loaded or an error is reported
        while (true) {
            try {
                val summary = fetchSummary()
                val resources = summary?.resources
                if (resources == null || resources.isEmpty()) {
                    throw RuntimeException()
                }

                // summary is non-null here because resources was read from it.
                ResourceManager.putPreviewedSummary(webViewUrl, summary!!)

                // after storing the summary, fetch the size of each resource
                for (resource in resources) {
                    // One size lookup per resource runs on ResourceManager.executor. This call
                    // returns without waiting for them.
                    ResourceManager.executor.execute { updateResourceSize(resource, this) }
                }
                return
            } catch (throwable: Throwable) {
                // Only these types count toward the retry limit. The empty-result RuntimeException
                // goes straight to onError.
                if (throwable is UnknownHostException || throwable is ConnectException || throwable is NoRouteToHostException
                    || throwable is IOException || throwable is UncheckedIOException || throwable is SerializationException
                    || throwable is SocketTimeoutException || throwable is CertificateException
                    || throwable is CertPathValidatorException || throwable is SSLHandshakeException
                ) {
                    // onError is called on the fourth counted failure, which ends the loop.
                    retryCount++
                    if (retryCount > 3) {
                        onError(throwable)
                        return
                    }
                } else {
                    onError(throwable)
                    return
                }
            }
        }
    }

    companion object {
        private fun updateResourceSize(resource: PreviewedResource, dataSource: DataSource2) {
            val contentLength = ResourceManager.fetchContentLength(resource.url)
            // A content length of Long.MAX_VALUE is shown as the unknown-size string rather than
            // formatted.
            resource.size = if (contentLength == Long.MAX_VALUE) {
                BaseApp.ctx().getString(R.string.unknown_size)
            } else {
                formatFileSize(contentLength)
            }

            // notify that the resource has changed
            EventBus.getDefault().post(ResourceSizeFetchedEvent(dataSource.webViewUrl))
        }
    }
}
