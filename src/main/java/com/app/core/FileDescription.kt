/*
 * Describes a file to write; fileName makes the extension match mimeType.
 */
package com.app.core

data class FileDescription (
	val name: String,
	val subFolder: String = "",
	val mimeType: String = "*/*"
) {

	val fileName: String
		get() = MimeUtils.ensureExtension(name, mimeType)
}
