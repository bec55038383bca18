/*
 * Declares an abstract source whose subclasses supply a Long tick reading.
 */
package com.app.core

abstract class TickSource { abstract fun readTicks(): Long }
