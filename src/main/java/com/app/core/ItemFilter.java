package com.app.core;

/**
 * Three separate checks on one item; nothing here ties accept to reject.
 */
public interface ItemFilter {
    boolean accept(Disposable item);

    boolean isHidden(Disposable item);

    boolean reject(Disposable item);
}
