package com.app.core;

/**
 * A predicate (boolean-valued function) of two arguments that may throw.
 */
public interface ThrowingPredicate<T1, T2> {
    /**
     * @param t1 the first parameter to test
     * @param t2 the second parameter to test
     * @return true if the input arguments match the predicate, false otherwise
     */
    boolean test(T1 t1, T2 t2) throws Exception;
}
