/*
 * Offers eleven callbacks that take a VideoTaskItem, each with an empty body; the class is
 * concrete, so it can be used directly as a no-op listener, and a subclass overrides only the
 * events it needs.
 */
package com.app.core;

/**
 * Base listener for task events; every callback does nothing by default.
 */
public class EventListener2 {

    public void onStart(VideoTaskItem task) {
    }

    public void onStop(VideoTaskItem task) {
    }

    public void onPause(VideoTaskItem task) {
    }

    public void onResume(VideoTaskItem task) {
    }

    public void onCreate(VideoTaskItem task) {
    }

    public void onDestroy(VideoTaskItem task) {
    }

    public void onAttach(VideoTaskItem task) {
    }

    public void onDetach(VideoTaskItem task) {
    }

    public void onSelect(VideoTaskItem task) {
    }

    public void onUpdate(VideoTaskItem task) {
    }

    public void onRelease(VideoTaskItem task) {
    }

}
