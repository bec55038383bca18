/*
 * Declares a class with no members, state or constructor parameters.
 */
package com.app.core

class EmptyHolder
