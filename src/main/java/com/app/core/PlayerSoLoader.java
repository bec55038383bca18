package com.app.core;

/**
 * Loads the native libraries of the video player; the browser supplies none (getPlayerSoLoader
 * returns null), so the player uses its own.
 */
public interface PlayerSoLoader {
}
