/*
 * An empty interface that declares no methods or constants.
 */
package com.app.core;

public interface ReservedHolder27 {
}
