/*
 * Exposes a query word and the list of suggested words offered for it.
 */
package com.app.core;

import java.util.List;

public interface SearchSuggestions {
    String getQueryWord();

    List<String> getSuggestWords();
}
