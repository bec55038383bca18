package com.app.core;

import android.util.Log;

/**
 * A simple logger.
 */

public abstract class WorkLogger {

    // Maximum tag length for log messages.
    private static final int MAX_TAG_LENGTH = 20;

    // Default logger instance.
    private static WorkLogger instance;

    /**
     * The level is ignored here; LogcatLogger keeps its own copy.
     */
    public WorkLogger(int debug) {

    }

    /**
     * @return The default logcat logger instance.
     */
    public static synchronized WorkLogger getInstance() {
        // Lazily creates a debug-level logcat logger. The method is synchronized, so concurrent
        // first calls share one instance.
        if (instance == null) {
            instance = new LogcatLogger(Log.DEBUG);
        }

        return instance;
    }

    /**
     * Logs at verbose level to the default logger
     *
     * @param tag       Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message   The message you would like logged.
     * @param throwable An exception to log.
     */
    public abstract void verbose(String tag, String message, Throwable... throwable);

    /**
     * Logs at debug level to the default logger
     *
     * @param tag       Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message   The message you would like logged.
     * @param throwable An exception to log.
     */
    public abstract void debug(String tag, String message, Throwable... throwable);

    /**
     * Logs at info level to the default logger
     *
     * @param tag       Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message   The message you would like logged.
     * @param throwable An exception to log.
     */
    public abstract void info(String tag, String message, Throwable... throwable);

    /**
     * Logs at warning level to the default logger
     *
     * @param tag       Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message   The message you would like logged.
     * @param throwable An exception to log.
     */
    public abstract void warning(String tag, String message, Throwable... throwable);

    /**
     * Logs at error level to the default logger
     *
     * @param tag       Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message   The message you would like logged.
     * @param throwable An exception to log.
     */
    public abstract void error(String tag, String message, Throwable... throwable);

    /**
     * @param baseTag Used to identify the source of a log message.
     * @return A canonical tag to use with logging.
     */
    public static String createTag(String baseTag) {
        // A tag is "WM-" plus at most 20 characters of baseTag, 23 in total, which matches the
        // builder capacity. Example: a 25-character name keeps its first 20. baseTag must not be
        // null.
        int length = baseTag.length();
        StringBuilder builder = new StringBuilder(23);
        builder.append("WM-");
        if (length >= MAX_TAG_LENGTH) {
            builder.append(baseTag.substring(0, MAX_TAG_LENGTH));
        } else {
            builder.append(baseTag);
        }

        return builder.toString();
    }

    /**
     * Sets the logger instance.
     *
     * @param logger The {@link WorkLogger} instance to use.
     */
    public static synchronized void setInstance(WorkLogger logger) {
        // Replaces the shared logger for later getInstance calls. Null makes the next getInstance
        // build the default again.
        instance = logger;
    }

    public static class LogcatLogger extends WorkLogger {
        /**
         * Messages below this android.util.Log priority are dropped. With Log.DEBUG, verbose calls
         * print nothing.
         */
        private int minLevel;

        public LogcatLogger(int level) {
            super(level);
            minLevel = level;
        }

        @Override
        public void verbose(String tag, String message, Throwable... throwable) {
            if (minLevel <= Log.VERBOSE) {
                // Only the first throwable is logged and any extra ones are ignored. A null or
                // empty array logs the message alone.
                if (throwable == null || throwable.length < 1) {
                    Log.v(tag, message);
                } else {
                    Log.v(tag, message, throwable[0]);
                }
            }
        }

        @Override
        public void debug(String tag, String message, Throwable... throwable) {
            if (minLevel <= Log.DEBUG) {
                if (throwable == null || throwable.length < 1) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, throwable[0]);
                }
            }
        }

        @Override
        public void info(String tag, String message, Throwable... throwable) {
            if (minLevel <= Log.INFO) {
                if (throwable == null || throwable.length < 1) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, message, throwable[0]);
                }
            }
        }

        @Override
        public void warning(String tag, String message, Throwable... throwable) {
            if (minLevel <= Log.WARN) {
                if (throwable == null || throwable.length < 1) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, message, throwable[0]);
                }
            }
        }

        @Override
        public void error(String tag, String message, Throwable... throwable) {
            if (minLevel <= Log.ERROR) {
                if (throwable == null || throwable.length < 1) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, throwable[0]);
                }
            }
        }
    }
}
