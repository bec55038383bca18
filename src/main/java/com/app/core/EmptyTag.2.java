package com.app.core;

/**
 * Final class with no members; it holds no fields or methods.
 */
public final class EmptyTag {}
