/*
 * Abstract predicate deciding whether a given NamedRunnableHolder item is accepted.
 */
package com.app.core;

public abstract class ItemFilter2 {
    public abstract boolean accept(NamedRunnableHolder item);
}
