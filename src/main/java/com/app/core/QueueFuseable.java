/*
 * Combines RxJava's internal fuseable-queue contract with Disposable in one interface.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

public interface QueueFuseable<T> extends io.reactivex.internal.fuseable.QueueFuseable<T>, Disposable {
}
