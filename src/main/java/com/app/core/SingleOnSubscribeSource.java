package com.app.core;

/**
 * Callback that pushes a result or an error into the Single emitter it is given on subscription.
 */
public interface SingleOnSubscribeSource<T> {

    void subscribe(io.reactivex.SingleEmitter<? super T> emitter);
}
