/*
 * Attaches a suppressed exception through Throwable.addSuppressed on Android SDK 19 or above,
 * otherwise defers to the parent class. SdkVersion reads Build.VERSION.SDK_INT reflectively once;
 * a missing, non-integer or non-positive value becomes null. isAtLeastSdk treats null as new
 * enough.
 */
package com.app.core

public open class ThrowableSuppressor : ByteSizeFormatter() {
    private object SdkVersion {
        val sdkInt: Int? = run {
            val type = runCatching {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null)
            }.getOrNull()

            when {
                type is Int -> type
                else -> null
            }
        }.takeIf { sdkInt ->
            sdkInt != null && sdkInt > 0
        }
    }

    private fun isAtLeastSdk(sdkWanted: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        return sdkInt == null || sdkInt >= sdkWanted
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
