/*
 * Empty final class that holds no state or logic.
 */
package com.app.core;

public final class Placeholder5 {
}
