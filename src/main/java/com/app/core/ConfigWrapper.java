/*
 * Wraps a Config behind the OooOO0O interface. Each query method passes this wrapper to the
 * matching ReadableConfigDefaults helper, and oO0o0oO0 hands back the wrapped Config. Builder
 * gathers options in a mutable OooO0o config, and from can seed it with every option under the
 * "camera2.captureRequest.option." prefix. build then wraps the result of OooO.OooOOO0 applied to
 * that config.
 */
package com.app.core;

import androidx.camera.core.impl.Config;

import java.util.Set;

/**
 * {@link Config} 的只读包装器。
 */
public class ConfigWrapper implements androidx.camera.core.impl.OooOO0O {
    private final Config config;

    /**
     * 一个 {@link Builder} 用于创建 {@link ConfigWrapper} 的实例。
     */
    public static final class Builder implements CameraConfigProvider<ConfigWrapper> {
        private final androidx.camera.core.impl.OooO0o mutableConfig;

        public Builder() {
            this.mutableConfig = androidx.camera.core.impl.OooO0o.OooOOOO();
        }

        public static Builder from(Config config) {
            Builder builder = new Builder();
            // Each match is copied with the source's oO0o0o00 and oO0o0OOo values for that option;
            // copyOption returns true for every option.
            config.oO0o0ooO("camera2.captureRequest.option.", value -> copyOption(builder, config, value));
            return builder;
        }

        private static boolean copyOption(Builder builder, Config config, androidx.camera.core.impl.Config.oO0o0OOo option) {
            builder.getConfig().oO0o0oo(option, config.oO0o0o00(option), config.oO0o0OOo(option));
            return true;
        }

        @Override
        public androidx.camera.core.impl.OooO0OO getConfig() {
            return mutableConfig;
        }

        public ConfigWrapper build() {
            // Each call runs OooO.OooOOO0 on the builder's options as they stand at that moment.
            return new ConfigWrapper(androidx.camera.core.impl.OooO.OooOOO0(mutableConfig));
        }
    }

    public ConfigWrapper(Config config) {
        this.config = config;
    }

    @Override
    public boolean oO0o0Oo(Config.oO0o0OOo option) {
        return ReadableConfigDefaults.containsOption(this, option);
    }

    @Override
    public Object oO0o0Ooo(Config.oO0o0OOo option, Object obj) {
        return ReadableConfigDefaults.retrieveOptionOrDefault(this, option, obj);
    }

    @Override
    public Set ooOOoOO0(Config.oO0o0OOo option) {
        return ReadableConfigDefaults.getPriorities(this, option);
    }

    @Override
    public Object oO0o0OOo(Config.oO0o0OOo option) {
        return ReadableConfigDefaults.retrieveOption(this, option);
    }

    @Override
    public Object oO0o0ooo(Config.oO0o0OOo option, Config.OptionPriority optionPriority) {
        return ReadableConfigDefaults.retrieveOptionWithPriority(this, option, optionPriority);
    }

    @Override
    public Config.OptionPriority oO0o0o00(Config.oO0o0OOo option) {
        return ReadableConfigDefaults.getOptionPriority(this, option);
    }

    @Override
    public Set oO0o0OoO() {
        return ReadableConfigDefaults.listOptions(this);
    }

    /**
     * Returns the same Config reference that was given to the constructor.
     */
    @Override
    public Config oO0o0oO0() {
        return config;
    }

    @Override
    public void oO0o0ooO(String str, Config.oO0o0Oo matcher) {
        ReadableConfigDefaults.findOptions(this, str, matcher);
    }
}
