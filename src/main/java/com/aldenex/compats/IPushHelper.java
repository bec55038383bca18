/*
 * Declares an interface with no methods or constants.
 */
package com.aldenex.compats;

public interface IPushHelper {
}
