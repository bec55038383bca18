/*
 * Generic class with two type parameters holding one queue-package field.
 */
package io.reactivex.internal.operators.observable;

final class Oooo000<T, R> implements io.reactivex.OooOO0<T> {
    io.reactivex.internal.queue.oO0o0OOo<T> oO0o0o0;

    public void oO0o0Oo() {
        throw null;
    }
}
