/*
 * Declares an empty public class with no members or behavior.
 */
package com.app.core

public class EmptyPlaceholder3
