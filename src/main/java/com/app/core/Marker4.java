package com.app.core;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface   Marker4 {
  // marker interface
}
