package com.quavorio.v5protocol

import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID

/**
 * A V5 listener that is told of each device-info feature a device reports, one feature a call.
 */
interface IV5Listener : V5Listener {
    fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        devInfoMap.forEach { (feature, payload) -> onFeaturePush(feature, payload) }
    }
}
