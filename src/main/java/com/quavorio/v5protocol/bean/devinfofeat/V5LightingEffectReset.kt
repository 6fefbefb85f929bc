package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Resets the lighting effects to their defaults; the feature carries no value bytes.
 */
class V5LightingEffectReset : IV5Write {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.LightingEffectReset

    override fun valuePayload(): ByteArray = ByteArray(0)
}
