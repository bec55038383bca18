/*
 * Declares a public, non-final class with no fields, constructors or methods.
 */
package com.app.core;

public class ReservedType21 {}
