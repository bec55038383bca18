/*
 * Maps one input to a future holding its output; apply may throw.
 */
package com.app.core;

import com.google.common.util.concurrent.ListenableFuture;

@FunctionalInterface
public interface AsyncFunction<I, O>
{
    ListenableFuture<O> apply(I input) throws Exception;
}
