/*
 * Holds parser settings built through the nested Builder. The setters record values, and build
 * fills any unset collaborator from Defaults before handing the builder to the package-private
 * constructor. A Builder seeded from an existing config copies that config's extras map and
 * interceptor list, so the new builder and the old config never share those collections. The built
 * config keeps the extras map and interceptor list by reference from the builder that made it.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParserConfig {
    public final int minLevel;
    public final String logTag;
    public final boolean logsEnabled;

    public final boolean proxyEnabled;
    public final String proxyHost;
    public final int proxyPort;

    public final boolean cacheEnabled;

    public final TaskRunner taskRunner;
    public final StringCallback2 parserFactory;
    public final ThrowableConsumer fileStore;
    public final HttpClient httpClient;
    public final StackTraceSource retryPolicy;
    public final EventListener eventListener;
    /**
     * Keyed by class, and filled with a copy of Defaults.getServices() when the builder got no
     * map.
     */
    private final Map<Class<?>, Object> extras;
    /**
     * Has no default: stays null unless setInterceptors was called or the seed config had a list.
     */
    public final List<Interceptor2> interceptors;

    /**
     * Only reached through build, after fillDefaults, so the collaborator fields hold either the
     * caller's values or the Defaults ones.
     */
    ParserConfig(Builder builder) {
        minLevel = builder.minLevel;
        logTag = builder.logTag;
        logsEnabled = builder.logsEnabled;
        proxyEnabled = builder.proxyEnabled;
        proxyHost = builder.proxyHost;
        proxyPort = builder.proxyPort;
        cacheEnabled = builder.cacheEnabled;
        taskRunner = builder.taskRunner;
        parserFactory = builder.parserFactory;
        fileStore = builder.fileStore;
        httpClient = builder.httpClient;
        retryPolicy = builder.retryPolicy;
        eventListener = builder.eventListener;
        extras = builder.extras;
        interceptors = builder.interceptors;
    }

    public static class Builder {
        /**
         * Unset booleans start false, so logs, proxy and cache stay off unless enabled; minLevel
         * starts at the smallest int.
         */
        private int minLevel = Integer.MIN_VALUE;
        private String logTag = "X-LOG";
        private boolean logsEnabled;

        private boolean proxyEnabled;
        private String proxyHost;
        private int proxyPort;

        private boolean cacheEnabled;

        private TaskRunner taskRunner;
        private StringCallback2 parserFactory;
        private ThrowableConsumer fileStore;
        private HttpClient httpClient;
        private StackTraceSource retryPolicy;
        private EventListener eventListener;
        private Map<Class<?>, Object> extras;
        private List<Interceptor2> interceptors;

        public Builder() {}

        /**
         * Seeds a builder from an existing config: scalar and collaborator fields are copied as
         * references, while extras and interceptors get fresh HashMap and ArrayList copies when
         * present.
         */
        public Builder(ParserConfig config) {
            minLevel = config.minLevel;
            logTag = config.logTag;
            logsEnabled = config.logsEnabled;
            proxyEnabled = config.proxyEnabled;
            proxyHost = config.proxyHost;
            proxyPort = config.proxyPort;
            cacheEnabled = config.cacheEnabled;
            taskRunner = config.taskRunner;
            parserFactory = config.parserFactory;
            fileStore = config.fileStore;
            httpClient = config.httpClient;
            retryPolicy = config.retryPolicy;
            eventListener = config.eventListener;
            // A null map stays null here, so build fills it from Defaults again.
            if (config.extras != null) {
                extras = new HashMap<>(config.extras);
            }
            if(config.interceptors != null){
                interceptors = new ArrayList<>(config.interceptors);
            }
        }


        public Builder setRetryPolicy(StackTraceSource retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * Package-private; keeps the caller's list itself, so later changes to that list show up
         * in the built config.
         */
        Builder setInterceptors(List<Interceptor2> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public Builder setTaskRunner(TaskRunner taskRunner) {
            this.taskRunner = taskRunner;
            return this;
        }

        public Builder setMinLevel(int minLevel) {
            this.minLevel = minLevel;
            return this;
        }

        public Builder disableCache() {
            cacheEnabled = false;
            return this;
        }

        public Builder disableLogs() {
            logsEnabled = false;
            return this;
        }

        /**
         * Returns all three proxy fields to their initial state, undoing setProxy.
         */
        public Builder clearProxy() {
            proxyEnabled = false;
            proxyHost = null;
            proxyPort = 0;
            return this;
        }

        Builder setExtras(Map<Class<?>, Object> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Turns the proxy on without checking host or port; a null host or port 0 is stored as
         * given.
         */
        public Builder setProxy(String proxyHost, int proxyPort) {
            proxyEnabled = true;
            this.proxyHost = proxyHost;
            this.proxyPort = proxyPort;
            return this;
        }

        public Builder enableLogs() {
            logsEnabled = true;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setParserFactory(StringCallback2 parserFactory) {
            this.parserFactory = parserFactory;
            return this;
        }

        public Builder setFileStore(ThrowableConsumer fileStore) {
            this.fileStore = fileStore;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder enableCache() {
            cacheEnabled = true;
            return this;
        }

        /**
         * fillDefaults writes into this builder, so after build the builder keeps the filled
         * defaults and a second build reuses those same objects.
         */
        public ParserConfig build() {
            fillDefaults();
            return new ParserConfig(this);
        }

        /**
         * Only null fields are replaced, so explicit setters and values copied from a seed config
         * take precedence over Defaults; interceptors get no default.
         */
        private void fillDefaults() {
            if (taskRunner == null) {
                taskRunner = Defaults.getTaskRunner();
            }

            if (parserFactory == null) {
                parserFactory = Defaults.getParserFactory();
            }

            if (fileStore == null) {
                fileStore = Defaults.getFileStore();
            }

            if (httpClient == null) {
                httpClient = Defaults.getHttpClient();
            }

            if (retryPolicy == null) {
                retryPolicy = Defaults.getRetryPolicy();
            }

            if (eventListener == null) {
                eventListener = Defaults.getEventListener();
            }

            if (extras == null) {
                // Copying keeps the built config from sharing the map returned by
                // Defaults.getServices.
                extras = new HashMap<>(Defaults.getServices());
            }
        }
    }
}
