package com.app.core;

/**
 * Posted on the Otto bus when the suggestion list was filtered again, so its exposure is reported.
 */
public class SuggestionsFilterEvent {
}
