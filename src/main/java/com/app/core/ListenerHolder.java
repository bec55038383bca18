/*
 * Holds a single Target2 reference given at construction; Target2 declares no methods.
 */
package com.app.core;

public class ListenerHolder {
    Target2 target;

    public interface Target2 {
    }

    public ListenerHolder(Target2 target2) {
        this.target = target2;
    }
}
