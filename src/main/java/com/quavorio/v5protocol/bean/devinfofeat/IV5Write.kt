package com.quavorio.v5protocol.bean.devinfofeat

/**
 * A feature value that the app writes to the device: valuePayload() gives its value bytes.
 */
interface IV5Write : IV5Payload {
    fun valuePayload(): ByteArray
}
