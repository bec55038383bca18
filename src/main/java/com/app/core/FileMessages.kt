/*
 * Formats a file, an optional related file and an optional message as one line: for example a, b
 * and "x" give "a -> b: x", and a null part is left out.
 */
package com.app.core

import java.io.File

object FileMessages {
  fun describe(file: File, parent: File?, message: String?): String {

    return buildDescription(file, parent, message)
  }

  private fun buildDescription(file: File, src: File?, msg: String?): String {

    val result = StringBuilder(file.toString())
    if (src != null) {
      result.append(" -> $src")
    }
    if (msg != null) {
      result.append(": $msg")
    }

    return result.toString()
  }
}
