/*
 * Final class with no fields or methods; it has only the implicit constructor.
 */
package com.app.core;

public final class VoidHolder {
}
