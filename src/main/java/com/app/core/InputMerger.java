package com.app.core;

import androidx.work.Data;

import java.util.List;

/**
 * Merges multiple {@link Data}s into a single {@link Data}.
 */
public abstract class InputMerger {
    private static final String LOG_TAG = WorkLogger.createTag("InputMerger");

    /**
     * A Factory method for {@link InputMerger} instances.
     *
     * @param className The name of the {@link InputMerger} class to instantiate
     * @return An instance of {@link InputMerger}, or null if it cannot be instantiated
     */
    public static InputMerger fromClassName(String className) {
        // Class.newInstance needs an accessible no-argument constructor.
        try {
            Class<?> clazz = Class.forName(className);
            // A class that is not an InputMerger fails this cast. Like a missing class, that is
            // logged and null is returned. Errors are not caught.
            return (InputMerger) clazz.newInstance();
        } catch (Exception e) {
            WorkLogger.getInstance().error(LOG_TAG, "Trouble instantiating + " + className, e);
        }
        return null;
    }

    /**
     * A method implemented by subclasses to combine one or more {@link Data}s
     * into a single {@link Data}.
     *
     * @param input The list of {@link Data}s to combine
     * @return The combined {@link Data}
     */
    public abstract Data merge(List<Data> input);
}
