package com.app.core;

/**
 * Final class with no members; it serves only as a distinct type.
 */
public final class EmptyMarker {}
