/*
 * Callback notified with lists of strings that were added or removed.
 */
package com.app.core;

import java.util.List;

public interface StringListListener {
    void addItems(List<String> list);
    void removeItems(List<String> list);
}
