/*
 * Unchecked exception holding a message and, when given, the cause it wraps.
 */
package com.drasavik.lib_parser.exception;

public class MVPException extends RuntimeException {

  public MVPException(String detailMessage) {
    super(detailMessage);
  }

  public MVPException(String message, Throwable cause) {
    super(message, cause);
  }
}
