/*
 * Single-method callback that receives a CompletionListener2 and may throw any Exception.
 */
package com.app.core;

public interface ThrowingConsumer {
    void accept(CompletionListener2 emitter) throws Exception;
}
