/*
 * Looks up components by class from one static ProcessorChain built over the shared store.
 */
package com.app.core;

public class ComponentLocator {
    private static final ProcessorChain registry = new ProcessorChain(ViewModelStoreHolder.getStore());

    public static <T extends Check> T getComponent(Class<T> cls) {
        return registry.get(cls);
    }
}
