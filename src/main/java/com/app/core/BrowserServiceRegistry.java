/*
 * A process-wide singleton that maps string tags to Marker3 services, which callers fetch with a
 * type check.
 */
package com.app.core;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BrowserServiceRegistry {
    /**
     * A plain HashMap with no locking; only creation of the instance is synchronized.
     */
    Map<String, Marker3> services = new HashMap<>();
    private static volatile BrowserServiceRegistry instance;

    /**
     * Double-checked locking: the volatile field lets other threads see only the fully built
     * instance.
     */
    public static BrowserServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (BrowserServiceRegistry.class) {
                if (instance == null) {
                    instance = new BrowserServiceRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null and logs a warning both for an unknown tag and for a service that is not an
     * instance of classType.
     */
    public <T> T getService(String serviceTag, Class<T> classType) {
        Marker3 service = services.get(serviceTag);

        if (service != null && classType.isAssignableFrom(service.getClass())) {
            return (T) service;
        }

        Log.w("BrowserServices", "getServiceByTag : fail for tag@" + serviceTag);
        return null;
    }

    public void registerService(String serviceTag, Marker3 service) {
        services.put(serviceTag, service);
    }

    public void unregisterService(String serviceTag) {
        services.remove(serviceTag);
    }
}
