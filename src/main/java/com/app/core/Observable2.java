/*
 * A source of T values that takes one ResultObserver of T or any supertype of T.
 */
package com.app.core;

public interface Observable2<T> { void subscribe(ResultObserver<? super T> observer); }
