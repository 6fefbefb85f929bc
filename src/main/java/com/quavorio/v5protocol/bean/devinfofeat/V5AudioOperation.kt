package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The play state the device reports, or the operation the app sends; one byte.
 */
data class V5AudioOperation(val operation: Operation) : IV5WriteRead {

    /** The operation codes number the operations from 0 in the order the code lists them. */
    enum class Operation(val value: Byte) {
        PLAY(0x00),
        PAUSE(0x01),
        STOP(0x02),
        PREV(0x03),
        NEXT(0x04),
        FROZEN(0x05),
    }

    override val devFeatId = V5DevInfoFeatID.AudioOperation

    override fun valuePayload() = byteArrayOf(operation.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AudioOperation? =
            Operation.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5AudioOperation(it) }
    }
}
