/*
 * Empty interface with no methods, used only as a type.
 */
package com.app.core;

public interface MediaSource {
}
