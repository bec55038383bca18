package com.app.core;

/**
 * Posted on the otto bus when night mode is switched; nightMode is the new state.
 */
public class NightModeEvent {
    public final boolean nightMode;

    public NightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
