package com.app.core

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads and writes values of type [T] from and to streams.
 */
interface Serializer<T> {
    /**
     * Each implementation supplies this value directly rather than reading it from a stream.
     */
    val defaultValue: T

    /**
     * Reads a value from the given [input].
     */
    suspend fun readFrom(input: InputStream): T

    /**
     * Writes [t] to the given [output].
     */
    @Throws(IOException::class)
    suspend fun writeTo(t: T, output: OutputStream)
}
