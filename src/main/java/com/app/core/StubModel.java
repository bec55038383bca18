package com.app.core;

/**
 * Stub model.
 */
public final class StubModel {
}
