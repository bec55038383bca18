/*
 * Event data class that carries whether the drawer close should animate.
 */
package com.app.core

data class CloseDrawerEvent(
    val animate: Boolean,
)
