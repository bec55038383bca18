/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.aldenex.utils.reflect;

public class ReflectIllegalArgumentsException extends Exception {
}
