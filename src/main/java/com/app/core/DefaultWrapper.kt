/*
 * Open internal subclass of AbstractWrapper with no members, usable where a plain concrete wrapper
 * is needed.
 */
package com.app.core

internal open class DefaultWrapper : AbstractWrapper() {}
