package com.app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks that apply, looked up by their class (the form of CameraX's Quirks).
 */
public class ProcessorChain {
    private final List<Check> checks;

    public ProcessorChain(List<Check> checks) {
        this.checks = new ArrayList<>(checks);
    }

    /**
     * The check of exactly this class, or null when none applies.
     */
    @SuppressWarnings("unchecked")
    public <T extends Check> T get(Class<T> cls) {
        for (Check check : checks) {
            if (check.getClass() == cls) {
                return (T) check;
            }
        }
        return null;
    }
}
