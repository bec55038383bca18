/*
 * Touch-handling contract: callback registration, MotionEvent dispatch, interception state and
 * scroll-ability queries.
 */
package com.app.core;

import android.view.MotionEvent;

public interface TouchHandler {
  public void setCallback(PointerCallback callback);

  public boolean dispatchTouch(MotionEvent event);

  public boolean isInterceptingTouch();

  public boolean canScroll();
}
