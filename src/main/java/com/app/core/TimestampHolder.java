/*
 * Immutable holder for one long timestamp, which can be created only from within this package.
 */
package com.app.core;

public final class TimestampHolder {
  final long timestamp;

  TimestampHolder(long timestamp) {
    this.timestamp = timestamp;
  }
}
