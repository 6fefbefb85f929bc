/*
 * Wraps an optional feature support record with a creation timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.FeatureSupport

data class FeatureSupportEvent(val featureSupport: FeatureSupport?) : TimestampedEvent() {
    /**
     * A null featureSupport counts as unsupported and returns false.
     */
    fun isMediaPlayerSupported(): Boolean {
        return featureSupport?.isMediaPlayerSupport ?: false
    }

    override fun toString(): String = "FeatureSupportTs(featSupport=$featureSupport)"
}
