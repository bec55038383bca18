// Stand-in for Anko's dimension helpers: dip converts a size in dp to whole pixels.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
