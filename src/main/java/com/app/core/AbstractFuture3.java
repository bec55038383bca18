/*
 * An abstract StreamObserver base that declares no members of its own.
 */
package com.app.core;

public abstract class AbstractFuture3<V> implements StreamObserver<V> {
}
