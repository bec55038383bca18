/*
 * Base subscriber that keeps its upstream Subscription in one atomic slot, asks for unlimited
 * items once subscribed, and cancels that same slot when disposed or cancelled.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public abstract class DisposableSubscriber<T> implements io.reactivex.FlowableSubscriber<T>, Disposable {
  final AtomicReference<Subscription> subscription = new AtomicReference<>();

  protected final void cancel() {
    dispose();
  }

  /**
   * By default this requests Long.MAX_VALUE, so there is no backpressure limit; it runs only after
   * onSubscribe has stored the subscription.
   */
  protected void onStart() {
    subscription.get().request(Long.MAX_VALUE);
  }

  @Override
  public final boolean isDisposed() {
    return subscription.get() == SubscriptionHelper.CANCELLED;
  }

  @Override
  public final void dispose() {
    SubscriptionHelper.cancel(subscription);
  }

  @Override
  public final void onSubscribe(Subscription s) {
    // setOnce accepts only the first subscription, so onStart never runs twice.
    if (io.reactivex.internal.util.EndConsumerHelper.setOnce(this.subscription, s, getClass())) {
      onStart();
    }
  }
}
