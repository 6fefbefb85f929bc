/*
 * Encodes a write command for a paired Bluetooth device as the MAC address bytes followed by one
 * operation byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5OperatePairedBTDevice(
    val macAddress: String,
    val operation: Operation
) : IV5Write {

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.OperatePairedBTDevice

    override fun valuePayload(): ByteArray {
        val macAddressBytes = HexUtils.hexToBytes(macAddress.replace(":", ""))
        // Seven bytes hold six address bytes plus the operation byte; an address that converts to
        // more than six bytes overflows the buffer.
        val bb = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN).put(macAddressBytes).put(operation.value)
        return bb.array()
    }

    enum class Operation(val value: Byte) {
        DISCONNECT(0),
        CONNECT(1),
        DELETE(2)
    }
}
