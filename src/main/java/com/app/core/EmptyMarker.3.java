package com.app.core;

/**
 * Final class with no members; it carries no fields or methods.
 */
public final class EmptyMarker {}
