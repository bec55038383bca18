package com.app.core

fun requirePositiveParallelism(parallelism: Int) {
    // Zero and negative values throw, naming the rejected value.
    if (!(parallelism >= 1)) {
        val msg: String = "Expected positive parallelism level, but got " + parallelism
        val tmp: String = msg.toString()
        throw IllegalArgumentException(tmp)
    }
}
