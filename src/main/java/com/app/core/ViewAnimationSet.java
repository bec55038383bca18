/*
 * Groups several ViewPropertyAnimatorCompat animators so they share one duration, interpolator and
 * listener and start together. Configuration calls are ignored once start() has run. start()
 * pushes the shared settings onto each animator and, when a listener is set, routes every
 * animator's callbacks through the internal animatorListener. That listener reports the first
 * start and the final end to the user listener, then clears the started flag so the set can be
 * started again.
 */
package com.app.core;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimationSet {
  /**
   * -1 means no shared duration; start() only overrides the animators' own durations when this is
   * zero or more.
   */
  private long duration = -1L;
  private Interpolator interpolator;
  private boolean started;
  androidx.core.view.ViewPropertyAnimatorListener listener;
  final ArrayList<androidx.core.view.ViewPropertyAnimatorCompat> animators = new ArrayList<>();
  private final NoOpViewListener animatorListener =
      new NoOpViewListener() {
        // Counts finished animators; with three animators, the third end triggers the user's
        // onAnimationEnd and resets the count to zero.
        private int endCount = 0;
        private boolean startNotified = false;
        void resetState() {
          this.endCount = 0;
          this.startNotified = false;
          reset();
        }
        @Override
        public void onAnimationStart(View view) {
          if (startNotified) {
            // Only the first start call is passed on to the listener.
            return;
          }
          startNotified = true;
          if (listener != null) {
            // No single view is passed because the call covers the whole set.
            listener.onAnimationStart(null);
          }
        }

        @Override
        public void onAnimationEnd(View view) {
          endCount++;
          if (endCount == animators.size()) {
            if (listener != null) {
              listener.onAnimationEnd(null);
            }
            this.resetState();
          }
        }
      };

  public ViewAnimationSet() {}

  public void cancel() {
    if (!started) {
      return;
    }

    for (androidx.core.view.ViewPropertyAnimatorCompat animator : animators) {
      animator.cancel();
    }
    started = false;
  }

  void reset() {
    started = false;
  }

  public ViewAnimationSet addAnimation(androidx.core.view.ViewPropertyAnimatorCompat viewPropertyAnimator) {
    if (started) {
      return this;
    }
    animators.add(viewPropertyAnimator);
    return this;
  }

  public ViewAnimationSet addSequential(
      androidx.core.view.ViewPropertyAnimatorCompat animator1, androidx.core.view.ViewPropertyAnimatorCompat animator2) {
    animators.add(animator1);
    // The delay uses animator1's duration at this moment, e.g. 300 ms; a shared duration applied
    // later by start() does not change it.
    animator2.setStartDelay(animator1.getDuration());
    animators.add(animator2);
    return this;
  }

  public ViewAnimationSet setInterpolator(Interpolator interpolator) {
    if (started) {
      return this;
    }

    this.interpolator = interpolator;
    return this;
  }

  public ViewAnimationSet setDuration(long duration) {
    if (started) {
      return this;
    }

    this.duration = duration;
    return this;
  }

  public ViewAnimationSet setListener(androidx.core.view.ViewPropertyAnimatorListener listener) {
    if (started) {
      return this;
    }

    this.listener = listener;
    return this;
  }

  public void start() {
    if (started) {
      return;
    }

    for (androidx.core.view.ViewPropertyAnimatorCompat animator : animators) {
      if (duration >= 0) {
        animator.setDuration(duration);
      }
      if (interpolator != null) {
        animator.setInterpolator(interpolator);
      }
      // Without a listener nothing calls reset(), so started stays true until cancel().
      if (listener != null) {
        animator.setListener(animatorListener);
      }
      animator.start();
    }
    started = true;
  }
}
