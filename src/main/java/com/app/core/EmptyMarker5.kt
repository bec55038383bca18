/*
 * Declares an empty open class with no members, usable as a base.
 */
package com.app.core

internal open class EmptyMarker5
