/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.app.core;

public final class ReservedMarkerH {}
