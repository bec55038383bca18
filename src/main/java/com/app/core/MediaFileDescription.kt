package com.app.core

/**
 * Name of a file to create through MediaStore and the folder under Download it goes in.
 */
data class MediaFileDescription(
    val name: String,
    val subFolder: String
)
