/*
 * Wraps one Android Bundle, created at construction, and writes string and boolean entries
 * straight into it.
 */
package com.app.core

import android.os.Bundle

class BundleBuilder {

    val bundle: Bundle

    init {
        bundle = Bundle()
    }

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        bundle.putBoolean(key, value)
    }
}
