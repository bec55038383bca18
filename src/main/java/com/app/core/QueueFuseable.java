package com.app.core;

/**
 * Joins FuseableSink and Disposable into one type without adding members.
 */
public interface QueueFuseable<T> extends FuseableSink<T>, Disposable {
}
