/*
 * Computes the last value that a stepped progression from the receiver toward b actually reaches,
 * for both Int and Long. It relies on a modulo whose result is never negative for a positive
 * divisor.
 */
package com.app.core

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return positiveMod(positiveMod(a, c) - positiveMod(b, c), c)
}

private fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return positiveMod(positiveMod(a, c) - positiveMod(b, c), c)
}

/**
 * For example, 1.lastElement(10, 4) computes (10 mod 4 − 1 mod 4) mod 4 = 1 and returns 9, the
 * last of 1, 5, 9. With step −4, 10.lastElement(1, −4) returns 2. When the receiver is already
 * past b, b itself is returned.
 */
fun Int.lastElement(b: Int, step: Int): Int {
    require(step != 0) { "Step is zero." }
    if (step > 0) {
        return if (this < b)
            b - differenceModulo(b, this, step)
        else
            b
    } else {
        return if (this > b)
            b + differenceModulo(this, b, -step)
        else
            b
    }
}

fun Long.lastElement(b: Long, step: Long): Long {
    require(step != 0L) { "Step is zero." }
    if (step > 0L) {
        return if (this < b)
            b - differenceModulo(b, this, step)
        else
            b
    } else {
        return if (this > b)
            b + differenceModulo(this, b, -step)
        else
            b
    }
}

/**
 * Moves a negative remainder into the range [0, b); for example, −3 with b = 4 gives 1 rather than
 * −3.
 */
private fun positiveMod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0L) mod else mod + b
}

private fun positiveMod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0L) mod else mod + b
}
