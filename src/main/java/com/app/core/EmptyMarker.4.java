package com.app.core;

/**
 * A member-less interface that contributes only a type.
 */
public interface EmptyMarker {
}
