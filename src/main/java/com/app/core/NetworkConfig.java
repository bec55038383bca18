package com.app.core;

/**
 * Which provider SuggestManager asks for search suggestions: 1 Baidu, 2 360 mobile, 3 360 PC, at
 * getHost(). Nothing configures a provider, so the type is 0 and SuggestManager uses its own Baidu
 * endpoint.
 */
public class NetworkConfig {
    public static int getNetworkType() {
        return 0;
    }

    public static String getHost() {
        return null;
    }
}
