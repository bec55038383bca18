/*
 * Declares an empty public interface with no methods or constants.
 */
package com.app.core;

public interface MarkerInterface2 {
}
