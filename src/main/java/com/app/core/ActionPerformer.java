package com.app.core;

import android.os.Bundle;
import android.view.View;

/**
 * Interface to perform one of the supported actions.
 */
public interface ActionPerformer {
  /** Optional arguments for an action. */
  abstract class ActionBase {
    /**
     * Null until setArgs is called.
     */
    Bundle args;

    public void setArgs(Bundle args) {
      this.args = args;
    }
  }

  /**
   * Marker types; perform tells actions apart by their class.
   */
  final class ClickAction extends ActionBase {}
  final class LongClickAction extends ActionBase {}
  final class FocusAction extends ActionBase {}
  final class SelectAction extends ActionBase {}
  final class DismissAction extends ActionBase {}
  final class ResizeAction extends ActionBase {}
  final class ScrollAction extends ActionBase {}

  /**
   * Performs the given action.
   * @param action referenced action to be performed
   */
  boolean perform(View target, ActionBase action);
}
