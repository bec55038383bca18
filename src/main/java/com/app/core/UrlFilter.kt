/*
 * Offers URL helpers plus a lazily loaded set of strings. stripScheme and isFilteredUrl work on
 * URL text with plain substring tests, the filter lowercasing the URL before each test. The
 * getRemoteMethod getters read fields that loadConfig fills from a serialized, XOR-encoded JSON
 * asset. A getter calls loadConfig whenever its own field is empty, and one load sets all twelve
 * fields at once.
 */
package com.app.core

import android.content.Context
import android.text.TextUtils
import com.drasavik.lib_base.BaseApp
import org.json.JSONObject
import java.io.InputStream
import java.io.ObjectInputStream

object UrlFilter {
    /**
     * An empty value means either not yet loaded or missing from the config, because optString
     * gives an empty string for an absent key.
     */
    private var remoteMethod0 = ""
    private var remoteMethod1 = ""
    private var remoteMethod2 = ""
    private var remoteMethod3 = ""
    private var remoteMethod4 = ""
    private var remoteMethod5 = ""
    private var remoteMethod6 = ""
    private var remoteMethod7 = ""
    private var remoteMethod9 = ""
    private var remoteMethod8 = ""
    private var remoteMethod10 = ""
    private var remoteMethod11 = ""

    fun stripScheme(url: String?): String {
        if (url == null)
            return ""

        val start1 = url.indexOf("http://", 0, false)
        val start2 = url.indexOf("https://", 0, false)

        // With neither scheme present, the input comes back unchanged.
        if (start1 < 0 && start2 < 0)
            return url
        else if (start1 >= 0 && (start2 < 0 || start1 < start2))
            return url.substring(start1)
        else
            return url.substring(start2)
    }

    private fun isYoutubeUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.lowercase().contains("youtube.com")
    }

    private fun isSoundcloudUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.lowercase().contains("soundcloud.com")
    }

    private fun isXvideosPreviewUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.lowercase().contains("xvideos")
                && url.lowercase().contains("/videopreview/")
    }

    private fun isVideoPreviewUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.lowercase().contains("")
                && url.lowercase().contains("/videopreview/")
    }

    private fun isSpotifyUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.lowercase().contains("spotify.com")
    }

    private fun isThumbnailUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url)
                && url.lowercase().contains("thumb-v")
                && url.lowercase().contains("")
    }

    private fun isAdsVideoUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.lowercase().contains("/ads_videos/")
    }

    /**
     * XOR undoes itself, so the same call both encodes and decodes. Odd positions are never
     * changed. The i-th even position uses key[i % 6], so the key repeats every six pairs. For a
     * 5-character input, only positions 0 and 2 change.
     */
    fun decodeString(encoded: String): String {
        // XOR key
        val key = charArrayOf()

        val chars = encoded.toCharArray()

        // XOR every second character of the first half's worth of pairs with the key
        for (i in 0 until chars.size / 2) {
            chars[i * 2] = ((chars[i * 2].code) xor (key[i % 6].code)).toChar()
        }
        return String(chars)
    }

    /**
     * Reads one serialized String from the "zzz" asset, decodes it and parses it as JSON.
     */
    private fun loadConfig(context: Context) {
        var inputStream: InputStream? = null
        var objectInputStream: ObjectInputStream? = null
        try {
            inputStream = context.resources.assets.open("zzz")
            objectInputStream = ObjectInputStream(inputStream)

            val encoded = objectInputStream.readObject() as String
            val json = JSONObject(decodeString(encoded))

            remoteMethod0 = json.optString("method_0")
            remoteMethod1 = json.optString("method_1")
            remoteMethod2 = json.optString("method_2")
            remoteMethod3 = json.optString("method_3")
            remoteMethod4 = json.optString("method_4")
            remoteMethod5 = json.optString("method_5")
            remoteMethod6 = json.optString("method_6")
            remoteMethod7 = json.optString("method_7")
            remoteMethod8 = json.optString("method_8")
            remoteMethod9 = json.optString("method_9")
            remoteMethod10 = json.optString("method_10")
            remoteMethod11 = json.optString("method_11")


        } catch (e: Exception) {
            // On any failure the stack trace is printed and the fields keep their earlier values,
            // so later getter calls try the load again.
            e.printStackTrace()
        } finally {
            // The object stream is closed first, then the asset stream under it; both may still be
            // null if opening failed.
            CloseableUtils.closeQuietly(objectInputStream)
            CloseableUtils.closeQuietly(inputStream)
        }
    }


    fun getRemoteMethod2(): String {
        // A key that is missing from the config leaves this field empty, so every call reloads and
        // parses the asset again.
        if (remoteMethod2.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod2
    }

    fun getRemoteMethod3(): String {
        if (remoteMethod3.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod3
    }

    fun getRemoteMethod4(): String {
        if (remoteMethod4.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod4
    }

    fun getRemoteMethod5(): String {
        if (remoteMethod5.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod5
    }

    fun getRemoteMethod6(): String {
        if (remoteMethod6.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod6
    }

    fun getRemoteMethod7(): String {
        if (remoteMethod7.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod7
    }

    fun getRemoteMethod8(): String {
        if (remoteMethod8.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod8
    }

    fun getRemoteMethod10(): String {
        if (remoteMethod10.isEmpty()) loadConfig(BaseApp.ctx())
        return remoteMethod10
    }

    fun getVimeoDomain(): String {
        return "vimeo.com"
    }


    /** Returns true if the URL is empty or matches one of the known excluded patterns. */
    fun isFilteredUrl(url: String?): Boolean {
        // TextUtils.isEmpty also returns true for null, which is why url can be unwrapped with !!
        // below.
        if (TextUtils.isEmpty(url)) {
            return true
        }
        return isYoutubeUrl(url!!) || isXvideosPreviewUrl(url) ||
                isVideoPreviewUrl(url) || isThumbnailUrl(url) || isAdsVideoUrl(url) ||
                isSoundcloudUrl(url) || isSpotifyUrl(url)
    }

}
