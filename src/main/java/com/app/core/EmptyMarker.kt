/*
 * Declares a class with no members, state or behaviour of its own.
 */
package com.app.core

class EmptyMarker
