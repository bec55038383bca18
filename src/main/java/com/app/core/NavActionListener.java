package com.app.core;

/**
 * Receives the web page bottom bar's clicks: the pressed point first, then the item's action.
 */
public interface NavActionListener {
    void onClickAt(int x, int y);

    void onBack();

    void onForward();

    void onMenu();

    void onHistory();

    void onWindows();
}
