/*
 * Three boolean checks on an RxJava Disposable, each decided by the implementer.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

public interface ItemFilter {
    boolean accept(Disposable item);

    boolean isHidden(Disposable item);

    boolean reject(Disposable item);
}
