/*
 * Returns the static CallFactory list under the class lock, setting initialized on each call.
 */
package com.app.core;

import java.util.List;

final class ItemHolder {

    private static boolean initialized;
    private static List<CallFactory> items;

    static synchronized List<CallFactory> takeItems() {
        initialized = true;
        List<CallFactory> v = items;
    
        return v;
    }
}
