package com.app.core

import android.content.Context
import java.io.File

/**
 * Represents the file or directory within `filesDir` at which DataStore stores data for the
 * specified `fileName`.
 *
 * @param fileName the name of the file to use
 * @return the DataStore file
 */
fun Context.dataStoreFile(fileName: String): File = File(applicationContext.filesDir, "datastore/$fileName");
