package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils

/**
 * The phones paired with the device: six bytes a MAC address, in text order, as
 * V5OperatePairedBTDevice sends it.
 */
data class V5PairedBTDeviceList(val pairedDevices: List<String>) : IV5Read {

    override val devFeatId = V5DevInfoFeatID.PairedBTDeviceList

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5PairedBTDeviceList(
            payload.toList().chunked(6).filter { it.size == 6 }.map { mac ->
                HexUtils.encodeHexStr(mac.toByteArray()).chunked(2).joinToString(":")
            }
        )
    }
}
