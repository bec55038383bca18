/*
 * Base for value conversions. toString shows the class's simple name and its identity hash in hex.
 */
package com.app.core

abstract class Transformer {

    abstract fun transform(value: Any?): Any?

    override fun toString(): String {
        return "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
    }

}
