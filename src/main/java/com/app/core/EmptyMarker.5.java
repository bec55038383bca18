package com.app.core;

/**
 * Declares no members; holds no state and no behavior.
 */
public final class EmptyMarker {}
