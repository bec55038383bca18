package com.app.core

/**
 * Represents advertising Id and information whether user has opted out of
 * personalized advertising.
 */
class AdId internal constructor(
    /**
     * The advertising ID.
     */
    val adId: String,
    /**
     * Whether the user has opted out of personalized advertising.
     */
    val isLimitAdTrackingEnabled: Boolean
) {
    /**
     * Equality and hashCode use both the ID and the opt-out flag, so instances that differ only in
     * the flag are not equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is AdId) {
            return false
        }
        return adId == o.adId && isLimitAdTrackingEnabled == o.isLimitAdTrackingEnabled
    }

    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = 31 * result + isLimitAdTrackingEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdId: adId=$adId, isLimitAdTrackingEnabled=$isLimitAdTrackingEnabled"
    }
}
