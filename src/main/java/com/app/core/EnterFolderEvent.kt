/*
 * Data class holding a single title string, with value equality.
 */
package com.app.core

data class EnterFolderEvent(val title: String)
