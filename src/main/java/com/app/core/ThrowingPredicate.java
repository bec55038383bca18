package com.app.core;

/**
 * A predicate (boolean-valued function) of two arguments that may throw.
 * <p>
 * Unlike java.util.function.Predicate, test may throw checked exceptions, which callers must
 * handle.
 */
public interface ThrowingPredicate<T1, T2> {
    /**
     * @param t1 the first parameter to test
     * @param t2 the second parameter to test
     * @return true if the input arguments match the predicate, false otherwise
     */
    boolean test(T1 t1, T2 t2) throws Exception;

    /**
     * Evaluates this predicate on the given input.
     *
     * @param input the input to test
     * @return the result of the test
     * @throws Exception on any error processing input data
     */
    boolean test(T1 input) throws Exception;
}
