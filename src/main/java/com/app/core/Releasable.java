/*
 * Declares two operations for implementers: one clears held references, the other frees resources.
 */
package com.app.core;

public interface Releasable {
    /**
     * 清理所有引用
     */
    void clear();

    /**
     * 释放资源
     */
    void release();
}
