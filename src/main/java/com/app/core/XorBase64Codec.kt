package com.app.core

import android.text.TextUtils
import android.util.Base64
import java.nio.charset.Charset

object XorBase64Codec {


    /**
     * Decrypt với keyword mặc định
     */
    fun decodeDefault(base64Str: String?): String {
        return decode2("YOUR_XOR_KEY", base64Str)
    }

    /**
     * Same as decodeDefault.
     */
    fun decode(base64Str: String?): String = decodeDefault(base64Str)

    /**
     * Decode chuỗi base64 đã được mã hóa bằng XOR với keyword tùy chỉnh
     */
    fun decode2(keyword: String?, base64Str: String?): String {
        // A null or empty keyword or input gives "" before any decoding. This also keeps the
        // modulo below from dividing by zero.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(base64Str)) return ""

        // Step 1: Base64 decode
        val decodedBytes = Base64.decode(base64Str, Base64.NO_WRAP)
        val utf8Str = String(decodedBytes, charset("utf-8"))
        val dataBytes = utf8Str.toByteArray()

        // Step 2: XOR decode
        val keywordLength = keyword!!.length
        val dataLength = dataBytes.size
        val resultBytes = ByteArray(dataLength)

        for (i in 0 until dataLength) {
            // The keyword repeats over the data. With a 2-character keyword and 5 data bytes,
            // index 4 uses keyword[0].
            resultBytes[i] = (keyword[i % keywordLength].code xor dataBytes[i].toInt()).toByte()
        }

        // Step 3: Convert to string
        return try {
            String(resultBytes, charset("utf-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
