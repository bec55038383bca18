/*
 * Abstract BaseItem subtype that also holds a key of type K.
 */
package com.app.core;

public abstract class KeyedItem<K,T> extends BaseItem<T> {
    /**
     * Package-private and final, set once in the constructor.
     */
    final K key;

    protected KeyedItem(K key) {
        this.key = key;
    }

}
