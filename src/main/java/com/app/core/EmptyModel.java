/*
 * An empty final class: no state, no methods, nothing to configure.
 */
package com.app.core;

public final class EmptyModel {
}
