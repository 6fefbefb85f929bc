package com.quavorio.v5protocol

import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload

/**
 * Told of each device-info payload that a V5 device reports, one payload a call.
 */
interface IV5DevInfoListener {
    fun onDevInfo(payload: IV5Payload)
}
