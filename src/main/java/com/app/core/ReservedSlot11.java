package com.app.core;

/**
 * Empty final class that declares no fields, methods or constructors.
 */
public final class ReservedSlot11 {
}
