/*
 * Declares a class with no members or state; instances differ only by identity.
 */
package com.app.core

class EmptyToken
