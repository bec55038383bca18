/*
 * Callback interface that receives an RxJava Disposable, items of type T, an error and completion.
 */
package com.app.core;

public interface ResultObserver<T> {
    void onSubscribe(io.reactivex.disposables.Disposable handle);

    void onNext(T t);

    void onError(Throwable th);

    void onComplete();
}
