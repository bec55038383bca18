package com.app.core

import java.util.Arrays

/**
 * Returns `true` if the content of this array region is equal to the contents of the given [other] list.
 */
fun Array<*>.contentEquals(
  offset: Int,
  size: Int,
  other: List<*>
): Boolean = rangeContentEquals(offset, size, other)

/**
 * Returns a hash code based on the contents of this array region.
 */
fun Array<*>.contentHashCode(offset: Int, size: Int): Int = rangeHashCode(offset, size)

/**
 * Returns a string representation of the contents of this array region.
 */
fun Array<*>.contentToString(offset: Int, size: Int): String = rangeToString(offset, size)

/**
 * Negative capacity is rejected. Slots start null despite type E, so each must be set before it is
 * read as non-null.
 */
internal fun <E> arrayOfUninitializedElements(capacity: Int): Array<E> {
    if (capacity < 0) throw IllegalArgumentException("capacity must be non-negative.")
    @Suppress("UNCHECKED_CAST")
    return arrayOfNulls<Any?>(capacity) as Array<E>
}

internal fun <E> Array<E>.setNullAt(index: Int) {
    @Suppress("UNCHECKED_CAST")
    (this as Array<Any?>)[index] = null
}

/**
 * Arrays.copyOf pads with null when growing and truncates when shrinking.
 */
internal fun <T> Array<T>.copyOfArray(newSize: Int): Array<T> =
    Arrays.copyOf(this, newSize)

/**
 * fromIndex is inclusive and toIndex exclusive. Nothing happens when fromIndex >= toIndex.
 */
internal fun <E> Array<E>.setNullRange(fromIndex: Int, toIndex: Int) {
    for (index in fromIndex until toIndex) {
        setNullAt(index)
    }
}

private fun <T> Array<out T>.rangeContentEquals(offset: Int, size: Int, other: List<*>): Boolean {
    // Only size is checked against other. An offset + size past the array end throws an index
    // exception.
    if (size != other.size) return false
    for (index in 0 until size) {
        if (this[offset + index] != other[index]) return false
    }
    return true
}

private fun <T> Array<out T>.rangeToString(offset: Int, size: Int): String {
    // Capacity guess of two brackets plus three characters per element. For example, size 4 gives
    // 14.
    val sb = StringBuilder(2 + 3 * size)
    sb.append("[")
    for (i in 0 until size) {
        if (i > 0) sb.append(", ")
        sb.append(this[offset + i])
    }
    sb.append("]")
    return sb.toString()
}

private fun <T> Array<out T>.rangeHashCode(offset: Int, size: Int): Int {
    // Same 31-based formula as java.util.List.hashCode, so a region hashes like a list of the same
    // elements. An empty region gives 1.
    var result = 1
    for (index in 0 until size) {
        val element = this[offset + index]
        result = 31 * result + (element?.hashCode() ?: 0)
    }
    return result
}
