package com.app.core;

/**
 * 占位
 */
public final class SpareMarkerG {
}
