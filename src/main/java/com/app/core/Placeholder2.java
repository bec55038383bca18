/*
 * Declares an empty final class with no fields, constructors or methods of its own.
 */
package com.app.core;

public final class Placeholder2 {

}
