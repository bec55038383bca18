/*
 * Builds the DataStore file for a named preferences store, adding the preferences_pb suffix.
 */
package com.app.core

import android.content.Context
import java.io.File

fun Context.preferencesFile(name:String):File{
    return dataStoreFile("$name.preferences_pb")
}
