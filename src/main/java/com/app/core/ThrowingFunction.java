package com.app.core;

/**
 * 说明: Represents a function that accepts one argument and produces a result.
 */
public interface ThrowingFunction<T, R> {
    /**
     * Callers must handle a checked Exception from apply.
     */
    R apply(T t) throws Exception;
}
