/*
 * Wraps one ActiveHandle in a field exposed directly to Java.
 */
package com.app.core

internal class JobHolder(@JvmField val job: ActiveHandle)
