/*
 * Keeps the playlist format name "m3u8" in a public, non-final static field.
 */
package com.app.core;

public class M3u8Constants {

    public static  String     m3u8Format            = "m3u8";

}
