/*
 * Finds a rule id by key as a boxed Long, which allows null, and stores rule sources.
 */
package com.app.core;

public interface RuleSourceStore {
    Long findRuleId(String key);

    void setRuleSource(RuleSource versionedKey);
}
