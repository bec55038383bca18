package com.app.core

import android.util.Log

/**
 * Process-wide logger in the XLog style. Plain and tagged calls go to android.util.Log when their
 * priority reaches the level set by setLogLevel. init() supplies the default config and printer
 * that Logger5 builders start from, and getLogger() builds such a Logger5 for one tag.
 */
object Logger3 {

    /**
     * Tag of the calls that give only a message; the same as ParserConfig's default tag.
     */
    private const val DEFAULT_TAG = "X-LOG"

    /**
     * Lowest priority written. BaseApp sets Int.MIN_VALUE (everything) or Int.MAX_VALUE (nothing).
     */
    @Volatile
    private var logLevel = Int.MIN_VALUE

    /**
     * Null until init() runs, which every Logger5.Builder does first.
     */
    @JvmField
    var defaultConfig: ParserConfig? = null

    @JvmField
    var defaultPrinter: Formatter2? = null

    val instance: Logger3
        get() = this

    @JvmStatic
    @Synchronized
    fun init() {
        if (defaultConfig == null) {
            defaultConfig = ParserConfig.Builder().setMinLevel(logLevel).build()
        }
        if (defaultPrinter == null) {
            defaultPrinter = ChunkedLogger()
        }
    }

    /**
     * Also applies to the default config, so Logger5 loggers built later use the same level.
     */
    @JvmStatic
    @Synchronized
    fun setLogLevel(level: Int) {
        logLevel = level
        defaultConfig?.let { defaultConfig = ParserConfig.Builder(it).setMinLevel(level).build() }
    }

    @JvmStatic
    fun log(msg: String?) = write(Log.DEBUG, DEFAULT_TAG, msg)

    @JvmStatic
    fun log(tag: String, value: Any?) = write(Log.DEBUG, tag, value.toString())

    @JvmStatic
    fun d(msg: String?) = write(Log.DEBUG, DEFAULT_TAG, msg)

    @JvmStatic
    fun debug(msg: String?) = write(Log.DEBUG, DEFAULT_TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun info(msg: String?) = write(Log.INFO, DEFAULT_TAG, msg)

    @JvmStatic
    fun e(msg: String?) = write(Log.ERROR, DEFAULT_TAG, msg)

    @JvmStatic
    fun e(msg: String?, tr: Throwable?) = write(Log.ERROR, DEFAULT_TAG, msg, tr)

    /**
     * Called through instance, as instance.e(tag, message).
     */
    fun e(tag: String, msg: String?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun error(msg: String?, tr: Throwable?) = write(Log.ERROR, DEFAULT_TAG, msg, tr)

    @JvmStatic
    fun error(tag: String, msg: String?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun logError(msg: String?, tr: Throwable?) = write(Log.ERROR, DEFAULT_TAG, msg, tr)

    @JvmStatic
    fun logWithTag(tag: String, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    @JvmStatic
    fun tagged(tag: String) = Tagged(tag)

    @JvmStatic
    fun forTag(tag: String) = Tagged(tag)

    @JvmStatic
    fun logGlobal(tag: String) = Tagged(tag)

    @JvmStatic
    fun getLogger(tag: String) = LoggerBuilder(tag)

    private fun write(priority: Int, tag: String, msg: String?, tr: Throwable? = null) {
        if (priority < logLevel) {
            return
        }
        val text = if (tr == null) msg.toString() else msg + '\n' + Log.getStackTraceString(tr)
        Log.println(priority, tag, text)
    }

    /**
     * Logger bound to one tag, as tag(), tagged(), forTag() and logGlobal() return it.
     */
    class Tagged internal constructor(private val tag: String) {
        fun log(msg: String?) = Logger3.write(Log.DEBUG, tag, msg)

        fun debug(msg: String?) = Logger3.write(Log.DEBUG, tag, msg)

        fun info(msg: String?) = Logger3.write(Log.INFO, tag, msg)

        fun error(msg: String?, tr: Throwable?) = Logger3.write(Log.ERROR, tag, msg, tr)
    }

    /**
     * What getLogger() returns: config(printers) gives a Logger5.Builder for that tag and those
     * printers, whose build() makes the logger.
     */
    class LoggerBuilder internal constructor(private val tag: String) {
        fun config(vararg printers: Formatter2): Logger5.Builder =
            Logger5.Builder().setTag(tag).setPrinters(*printers)
    }
}
