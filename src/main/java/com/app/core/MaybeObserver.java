/*
 * Callback contract for a subscription handle plus success, error and completion signals.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

public interface MaybeObserver<T> {
  void onSubscribe(Disposable d);
  void onSuccess(T value);
  void onError(Throwable e);
  void onComplete();
}
