/*
 * A single-method functional interface that decides how one source path is copied to a target and
 * returns a CopyActionResult.
 */
package com.app.core

import java.nio.file.Path
import kotlin.io.path.CopyActionResult

@OptIn(kotlin.io.path.ExperimentalPathApi::class)
fun interface FileCopier {
    fun onCopy(source: Path, target: Path, overwrite: Boolean): CopyActionResult
}
