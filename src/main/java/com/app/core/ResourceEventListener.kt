/*
 * Adds to Job a single onEvent callback that takes an Event.
 */
package com.app.core

interface ResourceEventListener : Job {
    fun onEvent(event: Event)
}
