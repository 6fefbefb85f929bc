package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.IV5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID

/**
 * A listener of the selected device: each payload the device pushes reaches [onData]; [onInfo]
 * tells a status that came without a payload.
 */
interface SelectedDeviceListener : IV5Listener {
    fun onData(payload: IV5Payload)

    fun onInfo(info: EnumV5DeviceInfoStatus)

    override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
        payload?.let { onData(it) }
    }
}

/** The statuses a device info request can end with, without data. */
enum class EnumV5DeviceInfoStatus {
    NotifiedWithoutData,
    NeedNotImplemented,
}
