/*
 * Registers one handler for each stage of a java.nio file tree walk: before a directory, after a
 * directory, per file, and per file that could not be visited. Each handler returns a
 * FileVisitResult.
 */
package com.app.core

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

interface FileVisitCallbacks {

    fun onPreVisitDirectory(handler: (Path, BasicFileAttributes) -> FileVisitResult)

    fun onPostVisitDirectory(handler: (Path, IOException?) -> FileVisitResult)

    fun onVisitFile(handler: (Path, BasicFileAttributes) -> FileVisitResult)

    fun onVisitFileFailed(handler: (Path, IOException) -> FileVisitResult)
}
