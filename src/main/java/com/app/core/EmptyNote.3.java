package com.app.core;

/**
 * Final and memberless; it has an implicit public no-argument constructor.
 */
public final class EmptyNote {}
