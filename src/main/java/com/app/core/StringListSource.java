/*
 * Supplies a list of strings for a value and binds a KeyValuePair.
 */
package com.app.core;

import java.util.List;

public interface StringListSource {
    List<String> getStrings(String value);
    void bindItem(KeyValuePair pair);
}
