/*
 * Helper whose throwNotSupported always throws NullPointerException and never returns.
 */
package com.app.core

class PlaceholderHolder {
	companion object {
		@JvmStatic
		fun throwNotSupported(holder: PlaceholderHolder): Nothing = throw NullPointerException()
	}
}
