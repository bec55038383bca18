package com.app.core;

import java.util.Observable;

/**
 * Tells the menu and settings screens that the update state changed, so their indicators are
 * read again; the update banner counts as seen once it has been shown ("update_banner_shown").
 */
public class ObserverHub extends Observable {
    private static volatile ObserverHub instance;

    public static ObserverHub getInstance() {
        if (instance == null) {
            synchronized (ObserverHub.class) {
                if (instance == null) {
                    instance = new ObserverHub();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the observers and the instance; the next getInstance starts empty.
     */
    public static void clear() {
        if (instance != null) {
            instance.deleteObservers();
        }
        instance = null;
    }

    public void markUpdateBannerShown() {
        BooleanPrefs.putBoolean("update_banner_shown", true);
        setChanged();
        notifyObservers();
    }
}
