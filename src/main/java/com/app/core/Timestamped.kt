/*
 * Declares a contract for objects that expose a Long timestamp.
 */
package com.app.core

interface Timestamped {
    val timestamp: Long
}
