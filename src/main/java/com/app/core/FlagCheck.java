package com.app.core;

import android.content.Context;

/**
 * Checks whether a flag is set on the Task2.
 */
public class FlagCheck extends ValueFilter<Boolean> {

    public FlagCheck(Context context, TaskRunner2 taskRunner) {
        super(ComponentProvider.getInstance(context, taskRunner).getFirstManager());
    }

    @Override
    boolean matches(Task2 task) {
        // A task matches only when its state reports the flag as set.
        return task.state.isSet();
    }

    @Override
    boolean invert(final Boolean value) {
        return !value;
    }
}
