/*
 * Empty interface declaring no methods, constants or nested types.
 */
package com.app.core;

public interface PlaceholderD3 {
}
