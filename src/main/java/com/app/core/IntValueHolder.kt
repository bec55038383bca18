/*
 * Contract for objects that hold one Int which can be both read and written.
 */
package com.app.core

interface IntValueHolder {
    var tempValue: Int
}
