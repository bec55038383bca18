/*
 * Keeps a primary and a secondary Jzvd player in static fields shared across the whole process.
 * getCurrentPlayer prefers the secondary player whenever one is set. releaseAll calls onCompletion
 * on each player that is set and then clears both fields.
 */
package com.app.core;

import cn.jzvd.Jzvd;

public class PlayerCallbacks {
    public static Jzvd secondaryPlayer;
    public static Jzvd primaryPlayer;

    public static void setPrimaryPlayer (Jzvd player) {
        primaryPlayer = player;
    }

    public static void setSecondaryPlayer (Jzvd player) {
        secondaryPlayer = player;
    }

    /**
     * Example: with both players set, the secondary is returned; after releaseAll both fields are
     * null, so the result is null.
     */
    public static Jzvd getCurrentPlayer() {
        if (getSecondaryPlayer() != null)
            return getSecondaryPlayer();
        return getPrimaryPlayer();
    }
    public static Jzvd getPrimaryPlayer () {
        return primaryPlayer;
    }
    public static Jzvd getSecondaryPlayer () { return secondaryPlayer; }

    /**
     * Releases both players, the secondary one first.
     */
    public static void releaseAll() {
            if (secondaryPlayer != null) {
                secondaryPlayer.onCompletion();
                secondaryPlayer = null;
            }
            if (primaryPlayer != null) {
                primaryPlayer.onCompletion();
                primaryPlayer = null;
            }
    }
}
