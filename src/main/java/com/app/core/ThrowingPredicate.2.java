package com.app.core;

/**
 * Unlike java.util.function.Predicate, test may throw checked exceptions, which callers must
 * handle.
 */
public interface ThrowingPredicate<T> {
    /**
     * Evaluates this predicate on the given input.
     *
     * @param input the input to test
     * @return the result of the test
     * @throws Exception on any error processing input data
     */
    boolean test(T input) throws Exception;
}
