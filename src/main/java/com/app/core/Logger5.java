/*
 * Filters, enriches and prints log messages through a Formatter2. Each public call is gated on
 * config.minLevel and turned into one message string; dispatch then adds optional thread and
 * stack-trace text, runs the interceptors in order and hands the result to the printer. The
 * Builder gathers optional settings, and the Builder-based constructor overlays only the ones that
 * were set on Logger3.defaultConfig, falling back to Logger3.defaultPrinter when no printer was
 * given.
 */
package com.app.core;

import android.util.Log;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Logger5 {
    private ParserConfig config;
    private Formatter2 printer;

    /**
     * Uses the given config and printer directly, without the defaults overlay.
     */
    Logger5(ParserConfig config, Formatter2 printer) {
        this.config = config;
        this.printer = printer;
    }

    /** Log an error message. */
    public void error(String msg) {
        log(Log.ERROR, msg);
    }

    /** Log an error message and exception. */
    public void error(String msg, Throwable t) {
        logThrowable(Log.ERROR, msg, t);
    }

    /** Log a formatted error message. ***/
    public void error(String format, Object... args) {
        logFormatted(Log.ERROR, format, args);
    }

    /** Log an info message. */
    public void info(String msg) {
        log(Log.INFO, msg);
    }

    /** Log a formatted info message. */
    public void info(String format, Object... args) {
        logFormatted(Log.INFO, format, args);
    }

    /**
     * A non-null format goes to String.format; a null format joins the arguments with ", ", so
     * format(null, 1, "a") gives "1, a" and no arguments give an empty string.
     */
    private String format(String format, Object... args) {
        if (format != null) {
            return String.format(format, args);
        } else {
            StringBuilder message = new StringBuilder();
            int i = 0;
            for (Object arg : args) {
                if (i != 0) {
                    message.append(", ");
                }
                message.append(arg);
                i++;
            }
            return message.toString();
        }
    }

    void log(int level, String msg) {
        // Levels below config.minLevel return before any formatting or dispatch work.
        if (level < config.minLevel) {
            return;
        }
        dispatch(level, msg);
    }

    private void logFormatted(int level, String format, Object... args) {
        if (level < config.minLevel) {
            return;
        }
        String msg = format(format, args);
        dispatch(level, msg);
    }

    private void logThrowable(int level, String msg, Throwable t) {
        if (level < config.minLevel) {
            return;
        }
        // A null or empty message leaves only the formatted throwable; otherwise message and
        // throwable are joined by Separators.lineSeparator.
        if (msg == null || msg.length() == 0) {
            msg = config.fileStore.format(t);
        } else {
            msg = msg + Separators.lineSeparator + config.fileStore.format(t);
        }
        dispatch(level, msg);
    }

    private void dispatch(int level, String msg) {
        String tag = config.logTag;
        String zone = null, proxy = null;
        // zone holds the current thread formatted by config.httpClient, and only when logsEnabled
        // is set.
        if (config.logsEnabled) {
            zone = config.httpClient.format(Thread.currentThread());
        }
        if (config.proxyEnabled) {
            // A fresh Throwable captures the stack at this point; it is filtered with
            // config.proxyHost and config.proxyPort and formatted by config.retryPolicy.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            proxy = config.retryPolicy.format(StackTraceUtils.filterStackTrace(stackTrace, config.proxyHost, config.proxyPort));
        }

        if (config.interceptors != null) {
            // Each interceptor receives the previous one's result; a null result drops the log,
            // and a result without title or quality throws IllegalStateException.
            MediaInfo audioInfo = new MediaInfo(level, tag, zone, proxy, msg);
            for (Interceptor2 mediaFilter : config.interceptors) {
                MediaInfo source = audioInfo;
                audioInfo = mediaFilter.intercept(source);
                if (audioInfo == null) {
                    return;
                }
                if (audioInfo.title == null || audioInfo.quality == null) {
                    throw new IllegalStateException("Interceptor " + mediaFilter + " should not remove the tag or message of a log, " + "if you don't want to print this log, just return a null when intercept.");
                }
            }
            // The last interceptor's result replaces every field, including the level passed to
            // the printer.
            level = audioInfo.id;
            tag = audioInfo.title;
            zone = audioInfo.url;
            proxy = audioInfo.mimeType;
            msg = audioInfo.quality;
        }

        String suffix;
        // With cacheEnabled, config.eventListener formats the three parts; otherwise non-null zone
        // and proxy each get a line of their own ahead of the message, so zone "main", proxy null
        // and msg "hi" print as "main", a line separator, then "hi".
        if(config.cacheEnabled){
            suffix = config.eventListener.format(new String[]{zone, proxy, msg});
        }else {
            String quality = "";
            if (zone != null) {
                quality += zone + Separators.lineSeparator;
            }
            if (proxy != null) {
                quality += proxy + Separators.lineSeparator;
            }
            quality += msg;
            suffix = quality;
        }
        printer.log(level, tag, suffix);
    }

    public void debug(String msg) {
        log(Log.DEBUG, msg);
    }

    public static class Builder {
        private int minLevel;
        private String logTag;
        private boolean logsSet;
        private boolean logsEnabled;
        private boolean proxySet;
        private boolean proxyEnabled;
        private String proxyHost;
        private int proxyPort;
        private boolean cacheSet;
        private boolean cacheEnabled;
        private TaskRunner taskRunner;
        private StringCallback2 parserFactory;
        private ThrowableConsumer fileStore;
        private HttpClient httpClient;
        private StackTraceSource retryPolicy;
        private EventListener eventListener;
        private Map<Class<?>, Object> extras;
        private List<Interceptor2> interceptors;
        private Formatter2 printer;

        public Builder() {
            // Logger3.init() runs before any build(), which reads Logger3.defaultConfig and
            // Logger3.defaultPrinter.
            Logger3.init();
        }

        /**
         * Sets implementation of printer to write logs.
         */
        public Builder setPrinters(Formatter2... printers) {
            // No printers leaves printer null so the built logger uses Logger3.defaultPrinter; one
            // is used directly; several are wrapped in a CompositeLogger.
            if (printers.length == 0) {
                printer = null;
            } else if (printers.length == 1) {
                printer = printers[0];
            } else {
                printer = new CompositeLogger(printers);
            }
            return this;
        }

        public Builder setTag(String tag) {
            this.logTag = tag;
            return this;
        }

        public Logger5 build() {
            return new Logger5(this);
        }

        public void debug(String msg) {
            // Each of these helpers builds a new Logger5 from the current settings for a single
            // message.
            build().debug(msg);
        }

        public void info(String msg) {
            build().info(msg);
        }

        public void error(String msg) {
            build().error(msg);
        }

        public void error(String msg, Throwable t) {
            build().error(msg, t);
        }
    }

    Logger5(Builder builder) {
        ParserConfig.Builder configBuilder = new ParserConfig.Builder(Logger3.defaultConfig);
        // Zero minLevel and null fields count as unset and keep the default config's values; the
        // logsSet, proxySet and cacheSet flags separate "not set" from "set to false" for the
        // three toggles.
        if (builder.minLevel != 0) {
            configBuilder.setMinLevel(builder.minLevel);
        }
        if (builder.logTag != null) {
            configBuilder.setLogTag(builder.logTag);
        }
        if (builder.logsSet) {
            if (builder.logsEnabled) {
                configBuilder.enableLogs();
            } else {
                configBuilder.disableLogs();
            }
        }
        if (builder.proxySet) {
            if (builder.proxyEnabled) {
                // Turning the proxy on passes proxyHost and proxyPort along with it.
                configBuilder.setProxy(builder.proxyHost, builder.proxyPort);
            } else {
                configBuilder.clearProxy();
            }
        }
        if (builder.cacheSet) {
            if (builder.cacheEnabled) {
                configBuilder.enableCache();
            } else {
                configBuilder.disableCache();
            }
        }
        if (builder.taskRunner != null) {
            configBuilder.setTaskRunner(builder.taskRunner);
        }
        if (builder.parserFactory != null) {
            configBuilder.setParserFactory(builder.parserFactory);
        }
        if (builder.fileStore != null) {
            configBuilder.setFileStore(builder.fileStore);
        }
        if (builder.httpClient != null) {
            configBuilder.setHttpClient(builder.httpClient);
        }
        if (builder.retryPolicy != null) {
            configBuilder.setRetryPolicy(builder.retryPolicy);
        }
        if (builder.eventListener != null) {
            configBuilder.setEventListener(builder.eventListener);
        }
        if (builder.extras != null) {
            configBuilder.setExtras(builder.extras);
        }
        if (builder.interceptors != null) {
            configBuilder.setInterceptors(builder.interceptors);
        }
        config = configBuilder.build();
        if (builder.printer != null) {
            printer = builder.printer;
        } else {
            printer = Logger3.defaultPrinter;
        }
    }
}
