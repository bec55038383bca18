/*
 * Declares an object with no members; its single instance carries no state.
 */
package com.app.core

object Singleton
