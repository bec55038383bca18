package com.app.core

import java.nio.charset.Charset

/**
 * Commonly used charsets.
 */
internal object Charsets {

    /**
     * UTF-8 charset
     */
    @JvmField
    val UTF_8: Charset = Charset.forName("UTF-8")

    /**
     * UTF-16 charset
     */
    @JvmField
    val UTF_16: Charset = Charset.forName("UTF-16")

    /**
     * UTF-16BE charset
     */
    @JvmField
    val UTF_16BE: Charset = Charset.forName("UTF-16BE")

    /**
     * UTF-16LE charset
     */
    @JvmField
    val UTF_16LE: Charset = Charset.forName("UTF-16LE")

    /**
     * US-ASCII charset
     */
    @JvmField
    val US_ASCII: Charset = Charset.forName("US-ASCII")

    /**
     * ISO-8859-1 charset
     */
    @JvmField
    val ISO_8859_1: Charset = Charset.forName("ISO-8859-1")

}
