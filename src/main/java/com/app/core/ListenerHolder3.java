package com.app.core;

/**
 * Utility for reading and writing the current drag listener.
 */
public class ListenerHolder3 {

    /**
     * Callbacks for drag and swipe events on a DownloadTask.
     */
    public interface DragCallback {

        void onDragStart(DownloadTask task);

        void onDragEnd(DownloadTask task);

        void onSwipeStart(DownloadTask task);

        void onSwipeEnd(DownloadTask task);
    }

    /** The currently registered listener, if any. */
    private static DragCallback listener;

    /** Returns the currently registered listener. */
    public static DragCallback getListener() {
        return listener;
    }

    /** Returns {@code true} if a listener is currently set. */
    public static boolean hasListener() {
        return getListener() != null;
    }

    /** Replaces the current listener with the given instance. */
    public static void setListener(DragCallback newListener) {
        // Passing null clears the slot, and hasListener then returns false.
        listener = newListener;
    }

}
