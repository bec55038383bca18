/*
 * Final class whose only member is the implicit no-argument constructor.
 */
package com.app.core;

public final class SpareHolder {
}
