package com.app.core;

/**
 * 功能：占位类，无实际内容
 */
public final class StubMarker {
    // 无功能
}
