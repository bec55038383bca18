/*
 * Decodes ten strings through XorBase64Codec.decodeDefault once, when the object is first
 * initialised, and hands them out through numbered getters. Getter numbers do not follow field
 * order: getEncodedString0 returns s3, getEncodedString1 returns s9 and getEncodedString9 returns
 * s0. Check that mapping before renaming, reordering or removing any field or getter.
 */
package com.app.core

object EncodedStrings {
    private val s0: String = XorBase64Codec.decodeDefault("")
    private val s1 = XorBase64Codec.decodeDefault("")
    private val s2 = XorBase64Codec.decodeDefault("")
    private val s3 = XorBase64Codec.decodeDefault("")
    private val s4 = XorBase64Codec.decodeDefault("")
    private val s5 = XorBase64Codec.decodeDefault("")
    private val s6 = XorBase64Codec.decodeDefault("")
    private val s7 = XorBase64Codec.decodeDefault("")
    private val s8 = XorBase64Codec.decodeDefault("")
    private val s9 = XorBase64Codec.decodeDefault("")

    fun getEncodedString0(): String {
        return s3
    }

    fun getEncodedString1(): String {
        return s9
    }

    fun getEncodedString2(): String {
        return s7
    }

    fun getEncodedString3(): String {
        return s8
    }

    fun getEncodedString4(): String {
        return s5
    }

    fun getEncodedString5(): String {
        return s4
    }

    fun getEncodedString6(): String {
        return s6
    }

    fun getEncodedString7(): String {
        return s2
    }

    fun getEncodedString8(): String {
        return s1
    }

    fun getEncodedString9(): String {
        return s0
    }
}
