package com.app.core

import kotlin.random.Random

public open class RandomProvider(): ThrowableSuppressor() {
    // An unknown SDK level counts as new enough
    private fun isAtLeastSdk(sdk: Int): Boolean { val sdkInt = SdkVersion.sdkInt; return sdkInt == null || sdkInt >= sdk }
    private object SdkVersion {
        // Read by reflection; null when unavailable or not positive
        val sdkInt: Int? = run { val fieldValue: Int? = try { Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int } catch (exception: Throwable) { null }; fieldValue?.takeIf { it > 0 } }
    }
    /**
     * SDK 34 or later, or an unreadable level, gives ModernPlatformRandom; older levels use the
     * inherited random().
     */
    override fun random(): Random = if (isAtLeastSdk(34)) ModernPlatformRandom() else super.random()
}
