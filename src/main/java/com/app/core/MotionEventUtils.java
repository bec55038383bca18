package com.app.core;

import android.view.MotionEvent;

/**
 * Utilities for {@link MotionEvent}.
 *
 */
public final class MotionEventUtils {
  /**
   * Returns {@code true} if the {@code event} is from the given {@code source}.
   *
   * @see MotionEvent#isFromSource(int)
   */
  public static boolean hasSource(MotionEvent event, int source) {
    // Every bit of source must be set on the event, so a composite source matches only when all of
    // its bits are present.
    return (event.getSource() & source) == source;
  }

  /** Returns the pointer index from a motion event's action. */
  @Deprecated
  public static int getActionIndex(MotionEvent ev) {
    // Plain delegation to the MotionEvent method of the same name, kept only for existing callers.
    return ev.getActionIndex();
  }

  /** Returns the pointer ID associated with the supplied {@code pointerIndex}. */
  @Deprecated
  public static int getPointerId(MotionEvent ev, int pointerIndex) {
    return ev.getPointerId(pointerIndex);
  }

  /** Returns the pointer index for the supplied {@code pointerId}. */
  @Deprecated
  public static int findPointerIndex(MotionEvent ev, int pointerId) {
    return ev.findPointerIndex(pointerId);
  }

  /** Returns the x-coordinate associated with the supplied {@code pointerIndex}. */
  @Deprecated
  public static float getX(MotionEvent ev, int pointerIndex) {
    return ev.getX(pointerIndex);
  }
}
