/*
 * Empty final class with no fields, methods or declared constructor.
 */
package com.app.core;

public final class UnusedHelperTheta {
}
