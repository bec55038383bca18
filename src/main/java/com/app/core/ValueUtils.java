package com.app.core;

public final class ValueUtils {
    /**
     * One shared instance is enough because the predicate holds no state.
     */
    static final io.reactivex.functions.BiPredicate<Object, Object> EQUALS = new EqualsPredicate();

    static final class EqualsPredicate implements io.reactivex.functions.BiPredicate<Object, Object> {
        EqualsPredicate() {
        }

        @Override
        public boolean test(Object obj, Object obj2) {
            return ValueUtils.equal(obj, obj2);
        }
    }

    /**
     * Returns only -1, 0 or 1. Comparing directly avoids the overflow that subtracting could
     * cause.
     */
    public static int compareLongs(long j, long j2) {
        if (j < j2) {
            return -1;
        }
        return j > j2 ? 1 : 0;
    }

    public static int compareInts(int i, int i2) {
        if (i < i2) {
            return -1;
        }
        return i > i2 ? 1 : 0;
    }

    public static <T> T requireNonNull(T t, String str) {
        if (t == null) {
            throw new NullPointerException(str);
        }
        return t;
    }

    /**
     * Zero and negatives throw, e.g. "count > 0 required but it was 0".
     */
    public static int checkPositive(int i, String str) {
        if (i > 0) {
            return i;
        }
        throw new IllegalArgumentException(str + " > 0 required but it was " + i);
    }

    /**
     * Two nulls are equal. equals is called only when a is non-null.
     */
    public static boolean equal(Object a, Object b) {
        if (a == b || (a != null && a.equals(b))) {
            return true;
        }
        return false;
    }
}
