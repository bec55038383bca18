package com.app.core;

import android.util.Log;

/**
 * Writes messages to logcat, splitting ones longer than the maximum length into chunks,
 * preferably at line breaks.
 */
public class ChunkedLogger implements Formatter2 {

  private int maxLength;

  public ChunkedLogger() {
    this(4063);
  }

  public ChunkedLogger(int maxLength) {
    this.maxLength = maxLength;
  }

  /** Returns the correct place to put a line. Start breaking at the end */
  static int findLineBreak(String message, int start, int resetTo) {
    // The rest fits, so it all goes out as the last chunk.
    if (resetTo == message.length()) {
      // use the whole message
      return resetTo;
    } else if (message.charAt(resetTo) == '\n') {
      // found a line break here
      return resetTo;
    } else {
      // don't break words. Look for a \n to reset
      for (int i = resetTo - 1; start < i; i--) {
        if (message.charAt(i) == '\n') {
          // break right after the \n
          return i + 1;
        }
      }
    }
    return resetTo;
  }

  /** Break the long message up */
  @Override
  public void log(int priority, String tag, String message) {
    // maxLength must be positive; at 0 or below breakAt equals start and the loop never advances.
    if (message.length() <= maxLength) {
      printLine(priority, tag, message);
      return;
    }
    int start = 0;
    int breakAt;
    int end = message.length();
    while (start < end) {
      breakAt = Math.min(start + maxLength, end);  // go as far as it gets and then breakAt
      breakAt = findLineBreak(message, start, breakAt);  // reset if necessary
      printLine(priority, tag, message.substring(start, breakAt));
      start = breakAt;
    }
  }

  /** Use this as an override mechanism */
  void printLine(int priority, String tag, String message) {
    Log.println(priority, tag, message);
  }

}
