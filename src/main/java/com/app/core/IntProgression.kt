package com.app.core

/**
 * A progression of values of type `Int`.
 */
public open class IntProgression
internal constructor(
    start: Int,
    endInclusive: Int,
    step: Int
) : Iterable<Int> {
    /**
     * Creates IntProgression within the specified bounds of a closed range.
     *
     * The progression starts with the [first] value and goes toward the [last] value not exceeding it with each [step] increment.
     * [step] must be a non-zero value. May not produce elements if first > last (in case of positive step),
     * or first < last (in case of negative step).
     */
    /**
     * The first element in the progression.
     */
    public val first: Int
    /**
     * The last element in the progression.
     */
    public val last: Int
    /**
     * The step of the progression.
     */
    public val step: Int

    override fun iterator(): IntIterator = IntRangeIterator(first, last, step)

    /** Checks if the progression is empty. */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // Every empty progression equals every other, whatever its bounds or step.
    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    // Empty gives -1 to match equals; otherwise 1, 9, step 4 gives 31 × (31 × 1 + 9) + 4 = 1244.
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first + last) + step)

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"


    init {
        if (step == 0)
            throw IllegalArgumentException("Step must be non-zero.")
        // -step in toString would overflow back to Int.MIN_VALUE.
        if (step == Int.MIN_VALUE)
            throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
        this.first = start
        // last is computed from all three arguments, so it may differ from endInclusive.
        this.last = start.lastElement(endInclusive, step)
        this.step = step
    }

    companion object {
        /**
         * Creates IntProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [rangeStart] value and goes toward the [rangeEnd] value not exceeding it with specified [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than `Int.MIN_VALUE` and not equal to zero.
         */
        fun fromClosed(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression = IntProgression(rangeStart, rangeEnd, step)
    }
}
