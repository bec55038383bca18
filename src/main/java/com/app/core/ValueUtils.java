/*
 * Small static helpers for null-safe equality, three-way comparison and argument checks; EQUALS
 * exposes equal() as an RxJava BiPredicate.
 */
package com.app.core;

public final class ValueUtils {
    static final io.reactivex.functions.BiPredicate<Object, Object> EQUALS = new EqualsPredicate();

    static final class EqualsPredicate implements io.reactivex.functions.BiPredicate<Object, Object> {
        EqualsPredicate() {
        }

        @Override
        public boolean test(Object a, Object b) {
            return ValueUtils.equal(a, b);
        }
    }

    /**
     * Compares instead of subtracting, so Long.MIN_VALUE against 1 gives -1 rather than an
     * overflowed difference.
     */
    public static int compareLongs(long x, long y) {
        if (x < y) {
            return -1;
        }
        return x > y ? 1 : 0;
    }

    public static int compareInts(int x, int y) {
        if (x < y) {
            return -1;
        }
        return x > y ? 1 : 0;
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Zero counts as invalid: checkPositive(0, "n") throws with the message "n > 0 required but it
     * was 0".
     */
    public static int checkPositive(int value, String name) {
        if (value > 0) {
            return value;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + value);
    }

    /**
     * Two nulls are equal; a null first argument against a non-null second is not, and otherwise
     * a.equals(b) decides.
     */
    public static boolean equal(Object a, Object b) {
        if (a == b || (a != null && a.equals(b))) {
            return true;
        }
        return false;
    }
}
