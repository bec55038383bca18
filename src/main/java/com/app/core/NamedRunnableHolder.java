/*
 * Holds a name fixed at construction and a public Runnable slot that stays null until assigned.
 */
package com.app.core;

public abstract class NamedRunnableHolder {
    protected final String name;
    public Runnable task = null;

    public NamedRunnableHolder(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
