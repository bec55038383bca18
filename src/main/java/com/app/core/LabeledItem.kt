/*
 * Declares a labeled item, meaning any implementation exposes a read-only label string.
 */
package com.app.core

public interface LabeledItem<out F> : Marker5, Annotated, Marker6 {
    public val label: String
}
