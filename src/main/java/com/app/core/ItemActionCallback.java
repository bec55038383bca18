package com.app.core;

/**
 * Actions on a suggestion row that go back to the URL input: the row's confirm button, and the
 * arrow that puts a URL or text into the input.
 */
public interface ItemActionCallback {
    void onTipItemClick(SuggestButtonItem item);

    void onUrlSubmit(String url);
}
