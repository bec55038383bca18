/*
 * A marker interface with no methods; implementing it adds no behaviour.
 */
package com.app.core;

public interface Marker {
}
