/*
 * Interface with no methods; implementing it only adds this type to a class.
 */
package com.app.core;

public interface MarkerInterface {
}
