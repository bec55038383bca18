package com.app.core;

/**
 * Final class with no fields or methods; instances hold no state.
 */
public final class EmptyToken {}
