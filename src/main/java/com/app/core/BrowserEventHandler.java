package com.app.core;

import android.view.KeyEvent;

/**
 * Fragment base whose subclasses receive browser key, navigation, loading and fullscreen events.
 */
public abstract class BrowserEventHandler extends BaseFragment2 {

    public abstract boolean onKeyEvent(int keyCode, KeyEvent event);

    public abstract void onPageResume();

    public abstract void onPageStart();

    public abstract void onUrlChanged(String url);

    public abstract void onReload();

    public abstract void onGoBack();

    public abstract void onGoForward();

    public abstract void onPageStop();

    public abstract void setLoading(boolean loading);

    public abstract void setFullscreen(boolean enabled);

    /** The home page's news panel was opened or closed. */
    public abstract void onPanelToggled();

    /** Reloads the news list. */
    public abstract void refreshContent();

    /** The pull-down on the home page was released. */
    public abstract void onHomePullReleased();


}
