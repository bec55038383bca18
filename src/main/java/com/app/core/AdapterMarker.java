/*
 * Empty interface with no methods, so implementing it only marks a type.
 */
package com.app.core;

public interface AdapterMarker {

}
