/*
 * Feeds the battery-not-low tracker into ValueFilter, matching view states whose status wants
 * battery-not-low and accepting only a false tracked value.
 */
package com.app.core;

import android.content.Context;

public class BatteryNotLowController extends ValueFilter<Boolean> {

    public BatteryNotLowController(Context context, TaskRunner2 taskRunner) {
        super(ComponentProvider.getInstance(context, taskRunner).getBatteryNotLowTracker());
    }

    @Override
    boolean matches(ViewState viewState) {
        return viewState.status.isBatteryNotLow();
    }

    @Override
    boolean accepts(Boolean batteryNotLow) {
        return !batteryNotLow;
    }
}
