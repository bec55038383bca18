/*
 * Declares whether something is active and its job node, which may be null.
 */
package com.app.core

interface ActiveHandle {
    public val isActive: Boolean

    public val job: ActiveJobNode?
}
