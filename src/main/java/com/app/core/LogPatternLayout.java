/*
 * Gives PatternLayoutBase one fixed pattern string; it adds nothing else.
 */
package com.app.core;

public class LogPatternLayout extends PatternLayoutBase {
  public LogPatternLayout() {
    super("{d} {l}/{t}: {m}");
  }
}
