/*
 * Empty class with no members; not final, so it can be subclassed.
 */
package com.app.core;

public class EmptyMarkerA2 {
}
