/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.app.core;

public abstract class AbstractReservedBase {
}
