/*
 * Holds integer resource ids for two strings; it cannot be instantiated.
 */
package com.drasavik.universal_player;

public final class R$string {
    private R$string() {}

    public static final int app_name = 2097217536;

    public static final int ijkplayer_dummy = 2097217537;

}
