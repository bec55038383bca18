/*
 * Lazily creates one process-wide holder for four managers, all built from the application context
 * and the same TaskRunner2, and hands the managers out through getters.
 */
package com.app.core;

import android.content.Context;

public class ComponentProvider {
    private static ComponentProvider instance;
    private FirstManager firstManager;
    private SecondManager secondManager;
    private ThirdManager thirdManager;
    private FourthManager fourthManager;

    private ComponentProvider(Context context, TaskRunner2 taskRunner) {
        // The application context is kept instead of the passed one, since the static instance
        // lives as long as the process.
        Context appContext = context.getApplicationContext();
        this.firstManager = new FirstManager(appContext, taskRunner);
        this.secondManager = new SecondManager(appContext, taskRunner);
        this.thirdManager = new ThirdManager(appContext, taskRunner);
        this.fourthManager = new FourthManager(appContext, taskRunner);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls ignore their
     * arguments and return the first one.
     */
    public static synchronized ComponentProvider getInstance(Context context, TaskRunner2 taskRunner) {
        if (instance == null) {
            instance = new ComponentProvider(context, taskRunner);
        }
        return instance;
    }

    public FirstManager getFirstManager() {
        return firstManager;
    }

    public SecondManager getSecondManager() {
        return secondManager;
    }

    public ThirdManager getThirdManager() {
        return thirdManager;
    }

    public FourthManager getFourthManager() {
        return fourthManager;
    }
}
