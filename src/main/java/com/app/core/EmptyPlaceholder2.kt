/*
 * Declares a class with no members, state or behavior of its own.
 */
package com.app.core

class EmptyPlaceholder {
}
