package com.app.core

/**
 * Utilities for reading information from the system environment and JVM
 */
internal object SystemProps {
    /**
     * Return the current number of processors available.
     */
    val availableProcessors = Runtime.getRuntime().availableProcessors()

    /** Returns the system property with the specified [name] or `null` if property is not accessible. */
    fun getSystemProperty(name: String): String? {
        // A SecurityException from a security manager gives null, the same result as an unset
        // property.
        return try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        }
    }
}
