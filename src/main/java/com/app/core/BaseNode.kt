/*
 * Declares an abstract type whose behavior comes entirely from CancelHandler2.
 */
package com.app.core

abstract class BaseNode : CancelHandler2()
