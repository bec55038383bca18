/*
 * Immutable pair of an ad selection ID and a render URI, with value equality, a matching hash and
 * a readable string form.
 */
package com.app.core

import android.net.Uri

class AdSelectionOutcome(
    /**
     * ID of the ad selection outcome.
     */
    val adSelectionId: Long,
    /**
     * Render URI of the ad.
     */
    val renderUri: Uri
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is AdSelectionOutcome) {
            return false
        }
        return adSelectionId == o.adSelectionId && renderUri == o.renderUri
    }

    /**
     * Mixes both fields with the usual 31 multiplier, so outcomes that are equal by equals hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = adSelectionId.hashCode()
        result = 31 * result + renderUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdSelectionOutcome: adSelectionId=$adSelectionId, renderUri=$renderUri"
    }
}
