package com.app.core

/**
 * Helpers for a value that holds either a segment or the closed marker.
 */
object SegmentOrClosedHelper {


    /**
     * Throws IllegalStateException on the closed marker; a null value fails the cast instead.
     */
    fun requireSegment(any: Any?): Segment<*> {
        check(!isClosed(any)) { "Does not contain segment" }
        return any as Segment<*>
    }

    /**
     * Identity check, so only the exact marker instance counts as closed.
     */
    fun isClosed(any: Any?): Boolean {
        return any === SegmentSymbols.closed()
    }
}
