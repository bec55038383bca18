package com.app.core;

import org.reactivestreams.Processor;

/**
 * Abstract; as a Processor, both its input and output elements are of type T.
 */
public abstract class ReactiveProcessorBase<T> extends StreamSource<T> implements Processor<T, T>, StreamSubscriber<T> {
}
