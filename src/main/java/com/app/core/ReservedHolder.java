/*
 * Final class with no declared members beyond the implicit constructor.
 */
package com.app.core;

public final class ReservedHolder {
}
