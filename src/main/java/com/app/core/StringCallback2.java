/*
 * Interface narrowing ValueSupplier to String values, declaring no members itself.
 */
package com.app.core;

public interface StringCallback2 extends ValueSupplier<String> {
}
