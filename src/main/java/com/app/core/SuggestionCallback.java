/*
 * Callback contract for a query keyword, a clicked WorkEntry and closing.
 */
package com.app.core;

public interface SuggestionCallback {

    void onQuery(String keyword);

    void onItemClicked(WorkEntry entry);

    void onClose();
}
