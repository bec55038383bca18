/*
 * Keeps one process-wide list of activities, which callers add at creation and remove at
 * destruction. Both methods lock on the single instance, so calls from different threads do not
 * interleave.
 */
package com.app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activities from creation to destruction, oldest first.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
