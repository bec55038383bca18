/*
 * Base for source-specific parsers that turn a url into downloadable MediaEntity items. A subclass
 * supplies fetchMedia, the source name and colour, and onError. parse calls fetchMedia in a retry
 * loop with exponential backoff and passes each result through fillEntity, which assigns a local
 * file path, a download id and source details. The cookies property reads CookieManager cookies
 * for the url, falling back to cookieUrl() when none are found.
 */
package com.app.core

import android.text.TextUtils
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.getDownloadFileDir
import com.drasavik.lib_parser.exception.VDException
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ParsingEntity
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.util.UUID
import javax.net.ssl.SSLHandshakeException
import kotlin.math.pow
import org.jsoup.SerializationException
import org.jsoup.UncheckedIOException

abstract class BaseParser(val url: String) {

    abstract fun getSourceName(): String
    abstract fun getBackgroundColor(): Int

    var parsingEntity: ParsingEntity? = null

    @Throws(Throwable::class)
    protected abstract fun fetchMedia(): List<MediaEntity>?

    abstract fun onError(e: Throwable)

    /**
     * An empty result means no fallback cookie lookup is made.
     */
    open fun cookieUrl():String = ""

    /**
     * Throws VDException when the url is empty. Each call picks a new random UUID file name in the
     * source's download directory, ending in .mp4 for video and .jpg otherwise, and the download
     * id is generated from the url and that path.
     */
    fun fillEntity(resource: MediaEntity): MediaEntity {
        if (TextUtils.isEmpty(resource.url)) {
            throw VDException(urlWithoutScheme())
        }
        val dir = File(getDownloadFileDir(BaseApp.ctx(), getSourceName()))
        val timestamp = System.currentTimeMillis()
        resource.timestamp = timestamp
        val ext = if (resource.isVideo) ".mp4" else ".jpg"
        resource.path = File(dir, UUID.randomUUID().toString() + ext).absolutePath
        resource.downloadId = FileDownloadUtils.generateId(resource.url, resource.path)
        resource.source = getSourceName()
        resource.sourceColor = ContextCompat.getColor(BaseApp.ctx(), getBackgroundColor())
        resource.sourceUrl = urlWithoutScheme()
        return resource
    }

    /**
     * Built anew on every read from the raw cookie header, split on ';'.
     */
    val cookies: Map<String, String> get() {
        val cookies = HashMap<String, String>()
        var cookieDecorated = CookieManager.getInstance().getCookie(urlWithoutScheme())
        if (TextUtils.isEmpty(cookieDecorated)) {
            val url = cookieUrl()
            if (!TextUtils.isEmpty(url)) {
                cookieDecorated = CookieManager.getInstance().getCookie(url)
            }
        }
        if (!TextUtils.isEmpty(cookieDecorated)) {
            val pairs = cookieDecorated!!.split(";".toRegex()).dropLastWhile({ it.isEmpty() })
                .toTypedArray()
            for (pair in pairs) {
                // Pairs are split on the first '='; those that do not give two parts are skipped.
                // For example "a=" is dropped and "a=b=c" gives a -> "b=c".
                val values = pair.split("=", limit = 2).dropLastWhile({ it.isEmpty() })
                    .toTypedArray()
                if (values.size == 2) {
                    val key = values[0].trim({ it <= ' ' })
                    val value = values[1].trim({ it <= ' ' })
                    cookies[key] = value
                }
            }
        }
        return cookies
    }

    fun urlWithoutScheme(): String {
        var begin = url.indexOf("http://")
        if (begin < 0) {
            begin = url.indexOf("https://")
        }
        return url.substring(begin.coerceAtLeast(0))
    }

    /**
     * Network, I/O, jsoup serialization and certificate errors count as retryable; the socket and
     * SSL types listed are also IOException subclasses.
     */
    protected fun isRetryable(e: Throwable): Boolean {
        if (e is UnknownHostException ||
            e is ConnectException ||
            e is NoRouteToHostException ||
            e is IOException ||
            e is UncheckedIOException ||
            e is SerializationException ||
            e is SocketTimeoutException ||
            e is CertificateException ||
            e is CertPathValidatorException ||
            e is SSLHandshakeException
        ) {
            return true
        }
        return false
    }

    @Throws(Exception::class)
    fun parse(): List<MediaEntity> {
        var retryCount = 0

        // A null or empty result throws RuntimeException, which is not retryable and goes straight
        // to onError. Retryable failures sleep 2000, 4000 and 8000 ms after tries one to three; on
        // the fourth, onError is called before the sleep. The loop is left only by a return or a
        // thrown exception.
        while (true) {
            try {
                val resources = fetchMedia()
                if(resources.isNullOrEmpty()) {
                    throw RuntimeException()
                }
                for (resource in resources) {
                    fillEntity(resource)
                }
                return resources
            } catch (e: Throwable) {
                if (isRetryable(e)) {
                    if (++retryCount > 3) {
                        onError(e)
                    }

                    // wait for retry
                    Thread.sleep((1000 * 2.0.pow(retryCount.toDouble())).toLong())
                } else {
                    onError(e)
                }
            }
        }
    }
}
