/*
 * Marker6 subtype that exposes a Java Class object through javaClass.
 */
package com.app.core

interface TypedClassProvider: Marker6 {
    val javaClass: Class<*>
}
