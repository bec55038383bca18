/*
 * Abstract RxJava Flowable that also acts as a Processor and FlowableSubscriber.
 */
package com.app.core;

import org.reactivestreams.Processor;

public abstract class ReactiveProcessorBase<T> extends io.reactivex.Flowable<T> implements Processor<T, T>, io.reactivex.FlowableSubscriber<T> {
}
