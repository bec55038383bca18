/*
 * Null-tolerant emptiness checks: a null array or list counts as empty, as does size zero.
 */
package com.app.core;

import java.util.List;

public class CollectionUtils {

    public static boolean isArrayEmpty(Object[] tArray) {
        return tArray == null || tArray.length == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

}
