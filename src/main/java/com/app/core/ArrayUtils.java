/*
 * Growable-array helpers whose append writes the element at currentSize. When the array is full,
 * append first copies the used part into a bigger array, so callers must keep the returned array
 * and track the size themselves.
 */
package com.app.core;

import java.lang.reflect.Array;

final class ArrayUtils {
    public static int[] append(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] grown = new int[grow(currentSize)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    public static <T> T[] append(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            // Array.newInstance keeps the runtime component type, so a full String[] grows into a
            // String[].
            Object[] grown = (Object[]) Array.newInstance(array.getClass().getComponentType(), grow(currentSize));
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = (T[]) grown;
        }
        array[currentSize] = element;
        return array;
    }

    /**
     * A currentSize of 4 or less gives 8, while larger sizes double, so 10 grows to 20.
     */
    public static int grow(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
