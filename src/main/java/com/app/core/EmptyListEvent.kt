package com.app.core

/**
 * Posted when the detected-resource list shown for the page empties: on a page change and when
 * the last detected resource was taken for download. It carries no state.
 */
class EmptyListEvent
